/*
 * Gson fills userId and email from the reply; a missing user_id leaves 0 and a missing email null.
 */
package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST v2/user_register: the new account.
 */
public class RegisterResponse {

    @SerializedName("user_id")
    int userId;

    @SerializedName("email")
    String email;

    public int getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }
}
