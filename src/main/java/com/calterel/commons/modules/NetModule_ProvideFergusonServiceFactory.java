/*
 * Turns a Retrofit into a FergusonService. It resolves the Retrofit provider, calls
 * NetModule.provideFergusonService, and fails on a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.FergusonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideFergusonServiceFactory implements Factory<FergusonService> {
  private final NetModule module;
  
  /**
   * The type is plain Retrofit, and two factories in this package produce one. So the graph's
   * wiring, not this type, decides which Retrofit the service is built on.
   */
  private final Provider<Retrofit> retrofitProvider;
  
  public NetModule_ProvideFergusonServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }
  
  public FergusonService get() {
    return provideFergusonService(this.module, this.retrofitProvider.get());
  }
  
  public static NetModule_ProvideFergusonServiceFactory create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideFergusonServiceFactory(module, retrofitProvider);
  }
  
  public static FergusonService provideFergusonService(NetModule instance, Retrofit retrofit) {
    return Preconditions.<FergusonService>checkNotNull(instance.provideFergusonService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
