// Stand-in for the XLink Wi-Fi SDK's EventNotify: a plain holder with the public fields the app
// reads in XlinkNetListener.onEventNotify. This stand-in never sends events by itself.
package io.xlink.wifi.sdk.bean;

public class EventNotify {
    public int formId;
    public short messageType;
    public byte[] notifyData;
}
