package com.calterel.commons.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that asks NetModule for a Gson. It does no caching of its own; the component
 * wraps it in DoubleCheck.
 */
public final class NetModule_ProvideGsonFactory implements Factory<Gson> {
  private final NetModule module;

  public NetModule_ProvideGsonFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Each call goes to the module again. Without the component's caching, every caller would get
    // whatever provideGson returns at that moment.
    return provideGson(module);
  }

  public static NetModule_ProvideGsonFactory create(NetModule module) {
    return new NetModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(NetModule instance) {
    // A null Gson fails here with a NullPointerException instead of reaching the callers.
    return Preconditions.checkNotNull(
        instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
