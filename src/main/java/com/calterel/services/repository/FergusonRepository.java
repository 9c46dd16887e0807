package com.calterel.services.repository;

import com.calterel.services.models.ferguson.TokenResponse;

import retrofit2.Response;

import rx.Observable;

/**
 * Base interface for the Ferguson repository
 */
public interface FergusonRepository {
  /**
   * Response is wrapped in retrofit2.Response so callers can inspect status and headers, not just
   * the body.
   */
  Observable<Response<TokenResponse>> refreshToken();
}
