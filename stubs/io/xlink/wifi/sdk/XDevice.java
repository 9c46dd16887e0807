// Stand-in for the XLink Wi-Fi SDK's XDevice: a plain serializable value holding the fields the
// app reads. Instances come from XlinkAgent.JsonToDevice or from a stand-in scan.
package io.xlink.wifi.sdk;

import java.io.Serializable;

public class XDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    String macAddress;
    int deviceId;
    String productId;
    String deviceName;
    int accessKey;
    int version;
    // -1 once XlinkAgent.connectDevice succeeded (the app treats -1 as connected), 0 before.
    int connectState;

    public XDevice() {
    }

    public XDevice(String productId, String macAddress, int deviceId) {
        this.productId = productId;
        this.macAddress = macAddress;
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getAccessKey() {
        return accessKey;
    }

    public int getVersion() {
        return version;
    }

    public int getDevcieConnectStates() {
        return connectState;
    }

    @Override
    public String toString() {
        return "XDevice{mac=" + macAddress + ", deviceId=" + deviceId + ", productId=" + productId
                + ", name=" + deviceName + "}";
    }
}
