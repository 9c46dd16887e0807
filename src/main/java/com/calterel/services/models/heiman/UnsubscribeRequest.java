package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/user/{user_id}/unsubscribe. The device id is sent as a string, as callers build
 * it by concatenation.
 */
public class UnsubscribeRequest {

    @SerializedName("device_id")
    String deviceId;

    /**
     * Only the device id is sent; the user id is in the path.
     */
    public UnsubscribeRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
