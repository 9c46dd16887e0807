package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST v2/user/token/refresh; same token keys as LoginResponse, expire_in in seconds.
 */
public class RefreshTokenResponse {

    @SerializedName("access_token")
    String accessToken;

    /**
     * Comes with the access token; unlike LoginResponse, there is no user_id or authorize.
     */
    @SerializedName("refresh_token")
    String refreshToken;

    /**
     * Seconds, as in LoginResponse.
     */
    @SerializedName("expire_in")
    long expireIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpireIn() {
        return expireIn;
    }
}
