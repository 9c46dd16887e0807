package com.calterel.commons.modules;

import com.calterel.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies App from AppModule. It has no dependencies, so get() only calls the module.
 */
public final class AppModule_ProvideAppFactory implements Factory<App> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return provideApp(module);
  }

  public static AppModule_ProvideAppFactory create(AppModule module) {
    return new AppModule_ProvideAppFactory(module);
  }

  public static App provideApp(AppModule instance) {
    // A null from the module fails here with a NullPointerException carrying this message, instead
    // of being injected.
    return Preconditions.checkNotNull(instance.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
