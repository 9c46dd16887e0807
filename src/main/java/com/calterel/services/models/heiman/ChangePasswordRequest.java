package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v2/user/password/reset for the logged-in user (identified by the Access-Token
 * header).
 */
public class ChangePasswordRequest {

    /**
     * Snake_case keys, unlike the camelCase ext/ bodies.
     */
    @SerializedName("old_password")
    String oldPassword;

    @SerializedName("new_password")
    String newPassword;

    /**
     * Old password first; swapping the two Strings still compiles.
     */
    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
