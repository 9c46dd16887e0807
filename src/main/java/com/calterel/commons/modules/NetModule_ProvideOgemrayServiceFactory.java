/*
 * Creates an OgemrayService from a Retrofit obtained through its provider by calling
 * NetModule.provideOgemrayService, and refuses a null service.
 */
package com.calterel.commons.modules;

import com.calterel.services.OgemrayService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideOgemrayServiceFactory implements Factory<OgemrayService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideOgemrayServiceFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OgemrayService get() {
    // The Retrofit provider and the module method both run on every get(), with no caching in this
    // class.
    return provideOgemrayService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideOgemrayServiceFactory create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideOgemrayServiceFactory(module, retrofitProvider);
  }

  public static OgemrayService provideOgemrayService(NetModule instance, Retrofit retrofit) {
    // If the module yields null, this throws NullPointerException with the message below instead
    // of returning it.
    return Preconditions.checkNotNull(
        instance.provideOgemrayService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
