// Stand-in for the XLink Wi-Fi SDK's ScanDeviceListener: receives the devices XlinkAgent
// (stand-in) "finds" from the xlink.scan system property.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface ScanDeviceListener {
    void onGotDeviceByScan(XDevice device);
}
