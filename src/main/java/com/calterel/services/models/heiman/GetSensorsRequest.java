package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /ext/smarthub/get_sensors: the id of the hub whose sensors are listed.
 */
public class GetSensorsRequest {

    /**
     * The hub's server device id.
     */
    @SerializedName("deviceId")
    int deviceId;

    public GetSensorsRequest(int deviceId) {
        this.deviceId = deviceId;
    }
}
