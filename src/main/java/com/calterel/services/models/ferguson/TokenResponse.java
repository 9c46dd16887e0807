package com.calterel.services.models.ferguson;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST user/renew-key.action: the renewed key.
 */
public class TokenResponse {

    /**
     * Null when the reply has no "token" key.
     */
    @SerializedName("token")
    String token;

    public String getToken() {
        return token;
    }
}
