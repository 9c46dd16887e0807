/*
 * Retrofit interface with one RxJava call that POSTs to renew the user's key, returning the full
 * Response so callers can read status and headers as well as the TokenResponse.
 */
package com.calterel.services;

import com.calterel.services.models.ferguson.TokenResponse;

import retrofit2.Response;
import retrofit2.http.POST;

import rx.Observable;

public interface FergusonService {
    @POST("user/renew-key.action")
    Observable<Response<TokenResponse>> refreshToken();
}
