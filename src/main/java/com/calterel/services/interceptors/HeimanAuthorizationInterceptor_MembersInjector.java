/*
 * Supplies HeimanAuthorizationInterceptor's single injected field, the refresh use case, wrapped
 * with DoubleCheck.lazy so the use case is built on the first get() and that same instance is
 * returned afterwards.
 */
package com.calterel.services.interceptors;

import com.calterel.services.usecases.heiman.RefreshTokenUseCase;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class HeimanAuthorizationInterceptor_MembersInjector
    implements MembersInjector<HeimanAuthorizationInterceptor> {
  private final Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider;

  public HeimanAuthorizationInterceptor_MembersInjector(
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider) {
    this.refreshTokenUseCaseProvider = refreshTokenUseCaseProvider;
  }

  /**
   * create only forwards to the constructor; no provider is read until injectMembers runs.
   */
  public static MembersInjector<HeimanAuthorizationInterceptor> create(
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider) {
    return new HeimanAuthorizationInterceptor_MembersInjector(refreshTokenUseCaseProvider);
  }

  @Override
  public void injectMembers(HeimanAuthorizationInterceptor instance) {
    injectRefreshTokenUseCase(instance, DoubleCheck.lazy(refreshTokenUseCaseProvider));
  }

  /**
   * Assigns the field directly, which requires it to be non-private and in this package.
   */
  public static void injectRefreshTokenUseCase(
      HeimanAuthorizationInterceptor instance,
      Lazy<RefreshTokenUseCase> refreshTokenUseCase) {
    instance.refreshTokenUseCase = refreshTokenUseCase;
  }
}
