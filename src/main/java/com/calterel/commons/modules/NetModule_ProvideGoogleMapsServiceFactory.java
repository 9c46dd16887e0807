/*
 * Creates a GoogleMapsService by resolving a Retrofit and calling
 * NetModule.provideGoogleMapsService, and rejects a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.GoogleMapsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideGoogleMapsServiceFactory implements Factory<GoogleMapsService> {
  private final NetModule module;
  
  /**
   * Plain Retrofit type, so which of the two Retrofit factories in this package feeds this service
   * is fixed by the graph's wiring alone.
   */
  private final Provider<Retrofit> retrofitProvider;
  
  public NetModule_ProvideGoogleMapsServiceFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }
  
  public GoogleMapsService get() {
    return provideGoogleMapsService(this.module, this.retrofitProvider.get());
  }
  
  public static NetModule_ProvideGoogleMapsServiceFactory create(NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideGoogleMapsServiceFactory(module, retrofitProvider);
  }
  
  /**
   * A null service becomes a NullPointerException with the message below.
   */
  public static GoogleMapsService provideGoogleMapsService(NetModule instance, Retrofit retrofit) {
    return Preconditions.<GoogleMapsService>checkNotNull(instance.provideGoogleMapsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
