/*
 * Passes token refresh straight through to the FergusonService given at construction and returns
 * that service's Observable of the full Retrofit Response unchanged, with no mapping, caching or
 * error handling.
 */
package com.calterel.services.repository;

import com.calterel.services.FergusonService;
import com.calterel.services.models.ferguson.TokenResponse;

import retrofit2.Response;

import rx.Observable;

/**
 * Implementation class for the Ferguson repository
 */
public class FergusonRepositoryImpl implements FergusonRepository {

  private FergusonService fergusonService;

  public FergusonRepositoryImpl(FergusonService fergusonService) {
    this.fergusonService = fergusonService;
  }

  @Override
  public Observable<Response<TokenResponse>> refreshToken() {
    return this.fergusonService.refreshToken();
  }
}
