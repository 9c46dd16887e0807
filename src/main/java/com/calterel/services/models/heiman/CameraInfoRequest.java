package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT ext/device/{deviceId}/info for a camera: its new password or its new name. The
 * device id is passed separately as the path value.
 */
public class CameraInfoRequest {

    @SerializedName("password")
    String password;

    @SerializedName("name")
    String name;

    /**
     * A password change: name stays null and is left out, just as the rename leaves out the
     * password.
     */
    public CameraInfoRequest(String password) {
        this.password = password;
    }

    /** A rename: Gson leaves out the null password. */
    public CameraInfoRequest(String name, String password) {
        // Name comes first here; both parameters are Strings, so a swap still compiles.
        this.name = name;
        this.password = password;
    }
}
