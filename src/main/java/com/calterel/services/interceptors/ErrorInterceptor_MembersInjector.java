/*
 * Fills ErrorInterceptor's injected fields from two providers: the unauthorized event is fetched
 * at once, while the refresh use case is wrapped in DoubleCheck.lazy so it is created on the first
 * get() and that same instance is reused afterwards.
 */
package com.calterel.services.interceptors;

import com.calterel.services.events.UnauthorizedEvent;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ErrorInterceptor_MembersInjector
    implements MembersInjector<ErrorInterceptor> {
  private final Provider<UnauthorizedEvent> unauthorizedEventProvider;
  private final Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider;

  public ErrorInterceptor_MembersInjector(
      Provider<UnauthorizedEvent> unauthorizedEventProvider,
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider) {
    this.unauthorizedEventProvider = unauthorizedEventProvider;
    this.refreshTokenUseCaseProvider = refreshTokenUseCaseProvider;
  }

  public static MembersInjector<ErrorInterceptor> create(
      Provider<UnauthorizedEvent> unauthorizedEventProvider,
      Provider<RefreshTokenUseCase> refreshTokenUseCaseProvider) {
    return new ErrorInterceptor_MembersInjector(
        unauthorizedEventProvider, refreshTokenUseCaseProvider);
  }

  @Override
  public void injectMembers(ErrorInterceptor instance) {
    // The event is resolved once per injection, not once per request.
    injectUnauthorizedEvent(instance, unauthorizedEventProvider.get());
    injectRefreshTokenUseCase(instance, DoubleCheck.lazy(refreshTokenUseCaseProvider));
  }

  /**
   * The static setters assign the fields directly, which needs them to be non-private and in this
   * package.
   */
  public static void injectUnauthorizedEvent(
      ErrorInterceptor instance, UnauthorizedEvent unauthorizedEvent) {
    instance.unauthorizedEvent = unauthorizedEvent;
  }

  public static void injectRefreshTokenUseCase(
      ErrorInterceptor instance, Lazy<RefreshTokenUseCase> refreshTokenUseCase) {
    instance.refreshTokenUseCase = refreshTokenUseCase;
  }
}
