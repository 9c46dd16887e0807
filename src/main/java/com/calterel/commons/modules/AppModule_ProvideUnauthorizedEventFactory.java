/*
 * Supplies UnauthorizedEvent objects by calling AppModule.provideUnauthorizedEvent on the stored
 * module. It takes no providers, so get() has no other dependencies to resolve.
 */
package com.calterel.commons.modules;

import com.calterel.services.events.UnauthorizedEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUnauthorizedEventFactory implements Factory<UnauthorizedEvent> {
  private final AppModule module;

  public AppModule_ProvideUnauthorizedEventFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UnauthorizedEvent get() {
    return provideUnauthorizedEvent(module);
  }

  public static AppModule_ProvideUnauthorizedEventFactory create(AppModule module) {
    return new AppModule_ProvideUnauthorizedEventFactory(module);
  }

  public static UnauthorizedEvent provideUnauthorizedEvent(AppModule instance) {
    // Any null from the module becomes a NullPointerException here rather than a null event
    // reaching callers.
    return Preconditions.checkNotNull(instance.provideUnauthorizedEvent(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
