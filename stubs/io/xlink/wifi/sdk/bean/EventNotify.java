// Stand-in for the XLink Wi-Fi SDK's EventNotify: a plain holder with the public fields the app
// reads in XlinkNetListener.onEventNotify. XlinkAgent.eventNotify (a device stand-in) sends them.
package io.xlink.wifi.sdk.bean;

public class EventNotify {
    public int formId;
    public short messageType;
    public byte[] notifyData;
}
