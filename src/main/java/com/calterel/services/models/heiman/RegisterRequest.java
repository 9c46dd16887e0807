/*
 * Four strings sent as one JSON object; unlike LoginRequest it also carries a nickname, which
 * GetUserDataResponse later returns.
 */
package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/user_register. Uses the same corp_id/email/password keys as LoginRequest.
 */
public class RegisterRequest {

    @SerializedName("corp_id")
    String corpId;

    @SerializedName("email")
    String email;

    @SerializedName("nickname")
    String nickname;

    @SerializedName("password")
    String password;

    /**
     * Argument order is corpId, email, nickname, password; swapping two strings still compiles.
     */
    public RegisterRequest(String corpId, String email, String nickname, String password) {
        this.corpId = corpId;
        this.email = email;
        this.nickname = nickname;
        this.password = password;
    }
}
