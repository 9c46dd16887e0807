package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST ext/camera/set_config: the camera's remote device id and its motion detection
 * level (0, 25, 50, 75 or 100).
 */
public class CameraConfigRequest {

    @SerializedName("deviceId")
    int deviceId;

    /**
     * Not validated here; the caller passes a step of 25 from 0 to 100.
     */
    @SerializedName("motionLevel")
    int motionLevel;

    public CameraConfigRequest(int deviceId, int motionLevel) {
        this.deviceId = deviceId;
        this.motionLevel = motionLevel;
    }
}
