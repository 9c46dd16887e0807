package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v2/user/password/foundback: sets a new password with the verify code mailed after
 * RemindPasswordRequest.
 */
public class SetNewPasswordRequest {

    @SerializedName("corp_id")
    String corpId;

    @SerializedName("email")
    String email;

    /**
     * The server's key is "verifycode", with no underscore, unlike the other keys.
     */
    @SerializedName("verifycode")
    String verifyCode;

    @SerializedName("new_password")
    String newPassword;

    /**
     * All four values are sent as given; nothing is checked here.
     */
    public SetNewPasswordRequest(String corpId, String email, String verifyCode, String newPassword) {
        this.corpId = corpId;
        this.email = email;
        this.verifyCode = verifyCode;
        this.newPassword = newPassword;
    }
}
