package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST ext/camera/add: the id the server gave the camera (its remote device id).
 */
public class CameraAddResponse {

    /**
     * 0 if the reply has no id, since the int keeps its default.
     */
    @SerializedName("id")
    int id;

    public int getId() {
        return id;
    }
}
