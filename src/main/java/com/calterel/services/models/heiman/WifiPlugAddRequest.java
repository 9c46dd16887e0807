/*
 * Builds the Gson body for adding a Wi-Fi plug. The body has a top-level MAC address and name, and
 * a nested device object carrying the same name, a numeric device ID, its own MAC and an XDevice
 * string. The constructor fills both levels at once, and the setters let callers replace the
 * top-level MAC or the whole nested device afterwards.
 */
package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

public class WifiPlugAddRequest {

    @SerializedName("macAddress")
    String mac;

    @SerializedName("name")
    String name;

    @SerializedName("device")
    Device device;

    public WifiPlugAddRequest(String mac, String name, int deviceID, String deviceMac, String xDevice) {
        this.mac = mac;
        this.name = name;
        // The same name is written to both levels, and Device.setName later changes only the
        // nested copy.
        this.device = new Device(name, deviceID, deviceMac, xDevice);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDevice(Device device) {
        this.device = device;
    }


    class Device {

        @SerializedName("name")
        String name;

        @SerializedName("deviceID")
        int deviceID;

        @SerializedName("XDevice")
        String xDevice;

        @SerializedName("macAddress")
        String mac;


        public Device(String name, int deviceID, String mac, String xDevice) {
            this.name = name;
            this.deviceID = deviceID;
            this.xDevice = xDevice;
            this.mac = mac;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDeviceID(int deviceID) {
            this.deviceID = deviceID;
        }

        public void setxDevice(String xDevice) {
            this.xDevice = xDevice;
        }

        public void setMacAddress(String mac) {
            this.mac = mac;
        }
    }
}
