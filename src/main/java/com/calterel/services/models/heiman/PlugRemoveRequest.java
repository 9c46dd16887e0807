/*
 * Serializes to {"deviceId": n}; the field is a boxed Integer, so a null id is left out and the
 * body is {}.
 */
package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST ext/plug/remove and ext/wifi_plug/remove.
 */
public class PlugRemoveRequest {

    @SerializedName("deviceId")
    Integer deviceId;

    public PlugRemoveRequest(Integer deviceId) {
        this.deviceId = deviceId;
    }
}
