/*
 * Sends only the refresh token under "refresh_token", the key LoginResponse and
 * RefreshTokenResponse return it with.
 */
package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/user/token/refresh.
 */
public class RefreshTokenRequest {

    @SerializedName("refresh_token")
    String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
