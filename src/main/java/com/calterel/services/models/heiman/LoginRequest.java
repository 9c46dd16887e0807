package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/user_auth. The first argument is the corporation id the account belongs to.
 */
public class LoginRequest {

    /**
     * The corp_id, email and password keys are shared with RegisterRequest.
     */
    @SerializedName("corp_id")
    String corpId;

    @SerializedName("email")
    String email;

    @SerializedName("password")
    String password;

    /**
     * Corp id first, then email, then password; all three are Strings, so a swapped order
     * compiles.
     */
    public LoginRequest(String corpId, String email, String password) {
        this.corpId = corpId;
        this.email = email;
        this.password = password;
    }
}
