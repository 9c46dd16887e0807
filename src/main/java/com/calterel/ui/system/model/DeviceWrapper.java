/*
 * Pairs one Device with a list of Zigbee sensor devices; both are fixed at construction and only
 * read back afterwards.
 */
package com.calterel.ui.system.model;

import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ZigbeeSensorDevice;

import java.util.List;

public class DeviceWrapper {
    private Device device;
    private List<ZigbeeSensorDevice> sensors;

    /**
     * Stores the caller's list reference rather than a copy, and accepts null for either argument.
     */
    public DeviceWrapper(Device device, List<ZigbeeSensorDevice> sensors){
        this.device = device;
        this.sensors = sensors;
    }

    public Device getDevice() {
        return device;
    }

    public List<ZigbeeSensorDevice> getSensors() {
        return sensors;
    }
}
