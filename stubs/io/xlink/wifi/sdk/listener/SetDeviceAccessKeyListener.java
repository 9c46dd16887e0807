// Stand-in for the XLink Wi-Fi SDK's SetDeviceAccessKeyListener: XlinkAgent (stand-in) answers
// every setDeviceAccessKey with code 0 and the message id it returned.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public interface SetDeviceAccessKeyListener {
    void onSetLocalDeviceAccessKey(XDevice device, int code, int messageId);
}
