// Stand-in for the XLink Wi-Fi SDK's XlinkNetListener: the callbacks the app implements.
// XlinkAgent (stand-in) calls onStart and onLogin, and the pipe-data and event callbacks for an
// attached device stand-in.
package io.xlink.wifi.sdk.listener;

import java.util.List;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.bean.DataPoint;
import io.xlink.wifi.sdk.bean.EventNotify;

public interface XlinkNetListener {
    void onStart(int code);

    void onLogin(int code);

    void onLocalDisconnect(int code);

    void onDisconnect(int code);

    void onRecvPipeData(short messageId, XDevice device, byte[] data);

    void onRecvPipeSyncData(short messageId, XDevice device, byte[] data);

    void onDeviceStateChanged(XDevice device, int state);

    void onDataPointUpdate(XDevice device, List<DataPoint> dataPoints, int code);

    void onEventNotify(EventNotify eventNotify);
}
