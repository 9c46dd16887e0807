package com.calterel.services.models.heiman;

import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.easyn.Camera;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Built by NetModule.GetDataResponseBodyConverter (not by Gson) from the replies of
 * POST v2/datas/{table_name} and GET v2/user/{user_id}/subscribe/devices, and merged from two of
 * them with the two-argument constructor.
 */
public class GetDataResponse {

    List<Device> deviceList;
    List<String> objectIds;
    Map<String, List<String>> deviceMacToObjectId;
    Map<String, Camera> cameraList;

    public GetDataResponse(List<Device> deviceList, List<String> objectIds, Map<String, List<String>> deviceMacToObjectId, Map<String, Camera> cameraList) {
        this.deviceList = deviceList;
        this.objectIds = objectIds;
        this.deviceMacToObjectId = deviceMacToObjectId;
        this.cameraList = cameraList;
    }

    /**
     * Merges two responses into new collections, first's entries before second's. Devices are
     * concatenated without removing duplicates (callers that need one entry per device key them by
     * MAC); object ids of a MAC seen in both are joined; a camera UID present in both keeps the
     * second's camera.
     */
    public GetDataResponse(GetDataResponse first, GetDataResponse second) {
        this.deviceList = new ArrayList<>();
        this.objectIds = new ArrayList<>();
        this.deviceMacToObjectId = new LinkedHashMap<>();
        this.cameraList = new LinkedHashMap<>();
        add(first);
        add(second);
    }

    private void add(GetDataResponse response) {
        if (response == null) {
            return;
        }
        if (response.deviceList != null) {
            deviceList.addAll(response.deviceList);
        }
        if (response.objectIds != null) {
            objectIds.addAll(response.objectIds);
        }
        if (response.deviceMacToObjectId != null) {
            for (Map.Entry<String, List<String>> entry : response.deviceMacToObjectId.entrySet()) {
                List<String> ids = deviceMacToObjectId.get(entry.getKey());
                if (ids == null) {
                    ids = new ArrayList<>();
                    deviceMacToObjectId.put(entry.getKey(), ids);
                }
                if (entry.getValue() != null) {
                    ids.addAll(entry.getValue());
                }
            }
        }
        if (response.cameraList != null) {
            cameraList.putAll(response.cameraList);
        }
    }

    /**
     * The list itself, not a copy: callers append to it.
     */
    public List<Device> getDeviceList() {
        return deviceList;
    }

    public List<String> getObjectIds() {
        return objectIds;
    }

    public Map<String, List<String>> getDeviceMacToObjectId() {
        return deviceMacToObjectId;
    }

    /**
     * Cameras keyed by UID.
     */
    public Map<String, Camera> getCameraList() {
        return cameraList;
    }

    /**
     * A new list with one online, subscribed Device per camera, built like Database.getDevices()
     * does; the type comes from the camera model (a DeviceType id) and falls back to CAMERA.
     */
    public List<Device> getCameraDevicesList() {
        List<Device> devices = new ArrayList<>();
        if (cameraList == null) {
            return devices;
        }
        for (Camera camera : cameraList.values()) {
            DeviceType deviceType = DeviceType.checkDeviceType(camera.getModel());
            if (deviceType == null) {
                deviceType = DeviceType.CAMERA;
            }
            Device device = new Device(deviceType);
            device.setUid(camera.getUid());
            device.setDevicename(camera.getName());
            device.setPassword(camera.getPwd());
            device.setSubscribed(true);
            device.setDeviceOnline(true);
            devices.add(device);
        }
        return devices;
    }
}
