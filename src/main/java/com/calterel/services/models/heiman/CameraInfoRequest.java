package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT ext/device/{deviceId}/info for a camera: its new password. The device id is passed
 * separately as the path value.
 */
public class CameraInfoRequest {

    @SerializedName("password")
    String password;

    public CameraInfoRequest(String password) {
        this.password = password;
    }
}
