package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v2/user/{user_id}. The user id goes into the path (ChangeUserDataUseCase takes it
 * out), so it is transient and never serialized.
 */
public class ChangeUserDataRequest {

    /**
     * Transient fields are skipped by Gson, so the body holds only the email.
     */
    transient Integer userId;

    @SerializedName("email")
    String email;

    /**
     * An Integer, so a null id is possible and must be checked before building the path.
     */
    public ChangeUserDataRequest(Integer userId, String email) {
        this.userId = userId;
        this.email = email;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
