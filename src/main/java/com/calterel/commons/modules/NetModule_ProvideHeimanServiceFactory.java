/*
 * Produces a HeimanService by passing a Retrofit from its provider to
 * NetModule.provideHeimanService, failing fast on a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.HeimanService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideHeimanServiceFactory implements Factory<HeimanService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideHeimanServiceFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HeimanService get() {
    // Nothing is memoized here: each get() fetches a Retrofit and calls the module method again.
    return provideHeimanService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideHeimanServiceFactory create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideHeimanServiceFactory(module, retrofitProvider);
  }

  public static HeimanService provideHeimanService(NetModule instance, Retrofit retrofit) {
    // A null from the module method becomes a NullPointerException carrying this message instead
    // of a null service.
    return Preconditions.checkNotNull(
        instance.provideHeimanService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
