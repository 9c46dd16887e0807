package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/user/{user_id}/fcm_register and fcm_unregister: the FCM registration token and
 * the id of the app it was issued for.
 */
public class GCMRequest {

    /**
     * The same body serves both register and unregister; the user id goes in the path.
     */
    @SerializedName("token")
    String token;

    @SerializedName("app_id")
    String appId;

    public GCMRequest(String token, String appId) {
        this.token = token;
        this.appId = appId;
    }
}
