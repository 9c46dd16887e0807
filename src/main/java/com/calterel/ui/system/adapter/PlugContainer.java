package com.calterel.ui.system.adapter;

import com.calterel.services.models.common.Device;

import java.util.List;

/**
 * The single row holding every Wi-Fi plug.
 */
public class PlugContainer extends DeviceContainer {

    public static final String ID = "PLUG_ID";

    private List<Device> devices;

    public PlugContainer(List<Device> devices) {
        this.devices = devices;
    }

    @Override
    public String getContainerId() {
        return ID;
    }

    public List<Device> getDevices() {
        return devices;
    }
}
