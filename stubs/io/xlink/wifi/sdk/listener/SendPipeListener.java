// Stand-in for the XLink Wi-Fi SDK's SendPipeListener: the app extends it (ScanSendPipeListener)
// and subclasses it anonymously. XlinkAgent (stand-in) answers each sendPipeData with code 0.
package io.xlink.wifi.sdk.listener;

import io.xlink.wifi.sdk.XDevice;

public abstract class SendPipeListener {
    public abstract void onSendLocalPipeData(XDevice device, int code, int messageId);
}
