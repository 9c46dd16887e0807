package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST ext/camera/remove: the camera's remote device id.
 */
public class CameraRemoveRequest {

    /**
     * The id returned by ext/camera/add.
     */
    @SerializedName("deviceId")
    int deviceId;

    public CameraRemoveRequest(int deviceId) {
        this.deviceId = deviceId;
    }
}
