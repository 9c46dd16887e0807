package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST v2/user_auth. expire_in is the token lifetime in seconds; authorize is the key
 * handed to XlinkAgent.login together with the user id.
 */
public class LoginResponse {

    @SerializedName("access_token")
    String accessToken;

    @SerializedName("refresh_token")
    String refreshToken;

    /**
     * Seconds, not milliseconds: 3600 means the token expires 3,600,000 ms after the reply.
     */
    @SerializedName("expire_in")
    long expireIn;

    /**
     * An int, while GetMessagesRequest takes the user id as a String.
     */
    @SerializedName("user_id")
    int userId;

    /**
     * Passed with the user id to XlinkAgent.login; it is separate from the access token.
     */
    @SerializedName("authorize")
    String authorize;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpireIn() {
        return expireIn;
    }

    public int getUserId() {
        return userId;
    }

    public String getAuthorize() {
        return authorize;
    }
}
