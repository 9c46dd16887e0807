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
     * Merges two responses into new collections, first's entries before second's. A device that
     * both report (same device id, as the converter keys them) appears once, in first's place: the
     * second's entry, which keeps the first's XDevice and MAC when it has none (the account's hub
     * entries carry neither); object ids of a MAC seen in both are joined; a camera UID present in
     * both keeps the second's camera.
     */
    public GetDataResponse(GetDataResponse first, GetDataResponse second) {
        this.deviceList = new ArrayList<>();
        this.objectIds = new ArrayList<>();
        this.deviceMacToObjectId = new LinkedHashMap<>();
        this.cameraList = new LinkedHashMap<>();
        // Order matters: first decides positions, and second wins on duplicates. Example: first
        // [A(1), B(2)], second [B'(2, no MAC), C(3)] gives [A, B' with B's MAC, C].
        add(first);
        add(second);
    }

    private void add(GetDataResponse response) {
        // Either argument may be null; it adds nothing.
        if (response == null) {
            return;
        }
        if (response.deviceList != null) {
            for (Device device : response.deviceList) {
                add(device);
            }
        }
        if (response.objectIds != null) {
            // Appended as is; ids present in both responses appear twice.
            objectIds.addAll(response.objectIds);
        }
        if (response.deviceMacToObjectId != null) {
            for (Map.Entry<String, List<String>> entry : response.deviceMacToObjectId.entrySet()) {
                // A MAC present in both gets one list holding first's ids, then second's.
                List<String> ids = deviceMacToObjectId.get(entry.getKey());
                if (ids == null) {
                    ids = new ArrayList<>();
                    deviceMacToObjectId.put(entry.getKey(), ids);
                }
                // A null id list still creates an empty entry for its MAC.
                if (entry.getValue() != null) {
                    ids.addAll(entry.getValue());
                }
            }
        }
        if (response.cameraList != null) {
            // Later puts replace the camera, but a LinkedHashMap keeps the key's first insertion
            // position.
            cameraList.putAll(response.cameraList);
        }
    }

    private void add(Device device) {
        // A linear scan per device, so merging is quadratic in the device count.
        for (int i = 0; i < deviceList.size(); i++) {
            Device earlier = deviceList.get(i);
            if (earlier.getDeviceId() == device.getDeviceId()) {
                // Fills the gaps on the incoming Device itself, not on a copy.
                if (device.getXDevice() == null) {
                    device.setxDevice(earlier.getXDevice());
                }
                if (device.getMacAddress() == null) {
                    device.setMacAddress(earlier.getMacAddress());
                }
                // Replaced at the same index, so the list order stays first's order.
                deviceList.set(i, device);
                return;
            }
        }
        deviceList.add(device);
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
     * A new list with one online, subscribed CAMERA Device per camera, built like
     * Database.getDevices() does (the camera model stays with the Camera).
     */
    public List<Device> getCameraDevicesList() {
        List<Device> devices = new ArrayList<>();
        // A response without cameras gives an empty list, not null.
        if (cameraList == null) {
            return devices;
        }
        for (Camera camera : cameraList.values()) {
            // Every camera is reported online and subscribed; no live state is checked.
            Device device = new Device(DeviceType.CAMERA);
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
