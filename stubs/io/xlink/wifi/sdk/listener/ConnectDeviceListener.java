// Stand-in for the XLink Wi-Fi SDK's ConnectDeviceListener: XlinkAgent (stand-in) answers every
// connectDevice with state 0.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface ConnectDeviceListener {
    void onConnectDevice(XDevice device, int state);
}
