package com.calterel.ui.system.adapter;

import com.calterel.services.models.common.Device;

import java.util.List;

/**
 * The single row holding every camera.
 */
public class CameraContainer extends DeviceContainer {

    public static final String ID = "CAMERA_ID";

    private List<Device> devices;

    public CameraContainer(List<Device> devices) {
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
