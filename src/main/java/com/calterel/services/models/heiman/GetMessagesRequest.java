package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/user/{user_id}/messages: one page of at most limit messages of one device,
 * skipping offset, created since the given "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" time. The user id goes
 * into the path (GetMessagesUseCase takes it out), so it is transient.
 */
public class GetMessagesRequest {

    @SerializedName("limit")
    int limit;

    /**
     * Items to skip: with limit 20, the third page uses offset 40.
     */
    @SerializedName("offset")
    int offset;

    /**
     * Not parsed here; a string in any other format goes to the server unchanged.
     */
    @SerializedName("since")
    String since;

    @SerializedName("device_id")
    int deviceId;

    /**
     * A String here, while the other requests carry the user id as an Integer.
     */
    transient String userId;

    public GetMessagesRequest(int limit, int offset, String since, int deviceId, String userId) {
        this.limit = limit;
        this.offset = offset;
        this.since = since;
        this.deviceId = deviceId;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
