package com.calterel;

import com.calterel.services.events.UnauthorizedEvent;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected unauthorized event of App from its provider.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<UnauthorizedEvent> unauthorizedEventProvider;

  public App_MembersInjector(Provider<UnauthorizedEvent> unauthorizedEventProvider) {
    this.unauthorizedEventProvider = unauthorizedEventProvider;
  }

  public static MembersInjector<App> create(
      Provider<UnauthorizedEvent> unauthorizedEventProvider) {
    return new App_MembersInjector(unauthorizedEventProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The provider is asked again on every injection; whether it hands back the same event depends
    // on its binding.
    injectUnauthorizedEvent(instance, unauthorizedEventProvider.get());
  }

  /**
   * Writes the field directly, so it must stay non-private and in the same package.
   */
  public static void injectUnauthorizedEvent(App instance, UnauthorizedEvent unauthorizedEvent) {
    instance.unauthorizedEvent = unauthorizedEvent;
  }
}
