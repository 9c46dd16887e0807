package com.calterel.ui.system.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ZigbeeSensorDevice;

import java.util.List;

/**
 * Diff of two system row lists: rows are the same when their container ids match; their contents
 * are the same when the hub, plugs, cameras and sensors they hold compare equal field by field
 * (Device.areTheSame, ZigbeeSensorDevice.areTheSame).
 */
public class DeviceContainerDiffCallback extends DiffUtil.Callback {
    List<DeviceContainer> oldList;
    List<DeviceContainer> newList;

    public DeviceContainerDiffCallback(List<DeviceContainer> oldList, List<DeviceContainer> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        String oldId = oldList.get(oldItemPosition).getContainerId();
        return oldId != null && oldId.equals(newList.get(newItemPosition).getContainerId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DeviceContainer oldContainer = oldList.get(oldItemPosition);
        DeviceContainer newContainer = newList.get(newItemPosition);

        if (oldContainer.isExpanded() != newContainer.isExpanded())
            return false;

        if (oldContainer instanceof HubContainer && newContainer instanceof HubContainer) {
            HubContainer oldHub = (HubContainer) oldContainer;
            HubContainer newHub = (HubContainer) newContainer;
            return oldHub.getHub().areTheSame(newHub.getHub()) && sameSensors(oldHub.getSensors(), newHub.getSensors());
        }
        if (oldContainer instanceof PlugContainer && newContainer instanceof PlugContainer) {
            return sameDevices(((PlugContainer) oldContainer).getDevices(), ((PlugContainer) newContainer).getDevices());
        }
        if (oldContainer instanceof CameraContainer && newContainer instanceof CameraContainer) {
            return sameDevices(((CameraContainer) oldContainer).getDevices(), ((CameraContainer) newContainer).getDevices());
        }
        return oldContainer instanceof ThermostatContainer && newContainer instanceof ThermostatContainer;
    }

    private boolean sameDevices(List<Device> oldDevices, List<Device> newDevices) {
        if (oldDevices.size() != newDevices.size())
            return false;
        for (int i = 0; i < oldDevices.size(); i++) {
            if (!oldDevices.get(i).areTheSame(newDevices.get(i)))
                return false;
        }
        return true;
    }

    private boolean sameSensors(List<ZigbeeSensorDevice> oldSensors, List<ZigbeeSensorDevice> newSensors) {
        if (oldSensors.size() != newSensors.size())
            return false;
        for (int i = 0; i < oldSensors.size(); i++) {
            if (!oldSensors.get(i).areTheSame(newSensors.get(i)))
                return false;
        }
        return true;
    }
}
