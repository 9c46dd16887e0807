package com.calterel.ui.system.adapter;

import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ZigbeeSensorDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of one hub and its Zigbee sensors; its id is the hub's MAC address, which is what the
 * sensors name as their gateway (getGW_Mac).
 */
public class HubContainer extends DeviceContainer {

    private Device hub;
    public List<ZigbeeSensorDevice> sensors;

    public HubContainer(Device hub, List<ZigbeeSensorDevice> sensors) {
        this.hub = hub;
        this.sensors = sensors != null ? sensors : new ArrayList<>();
    }

    @Override
    public String getContainerId() {
        return hub.getMacAddress();
    }

    public Device getHub() {
        return hub;
    }

    public List<ZigbeeSensorDevice> getSensors() {
        return sensors;
    }
}
