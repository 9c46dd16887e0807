package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST ext/camera/add. Uses the keys NetModule.GetDataResponseBodyConverter reads back
 * for a camera: UID, login, password, name and type (100, 200 or 300).
 */
public class CameraAddRequest {

    /**
     * Upper-case "UID" is the key the converter reads back; changing it breaks the round trip.
     */
    @SerializedName("UID")
    String uid;

    @SerializedName("login")
    String login;

    @SerializedName("password")
    String password;

    @SerializedName("name")
    String name;

    /**
     * Not checked here; the caller must pass 100, 200 or 300.
     */
    @SerializedName("type")
    int type;

    public CameraAddRequest(String uid, String login, String password, String name, int type) {
        this.uid = uid;
        this.login = login;
        this.password = password;
        this.name = name;
        this.type = type;
    }
}
