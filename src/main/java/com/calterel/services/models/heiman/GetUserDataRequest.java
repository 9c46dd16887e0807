package com.calterel.services.models.heiman;

/**
 * Carries the user id for GET v2/user/{user_id}; nothing is sent as a body, and the id is
 * transient so it never reaches JSON.
 */
public class GetUserDataRequest {

    /**
     * Transient, and the class has no other fields, so the object serializes to {}.
     */
    transient Integer userId;

    public GetUserDataRequest(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
