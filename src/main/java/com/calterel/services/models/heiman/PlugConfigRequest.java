package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT /ext/device/{device_id}/info: renames the device. The device id goes into the path
 * (PlugConfigUseCase takes it out), so it is transient.
 */
public class PlugConfigRequest {

    /**
     * Transient: it goes only into the path, and the body holds only the name.
     */
    transient Integer deviceId;

    @SerializedName("name")
    String name;

    /**
     * The id is an Integer; null must be checked before it goes into the path.
     */
    public PlugConfigRequest(Integer deviceId, String name) {
        this.deviceId = deviceId;
        this.name = name;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }
}
