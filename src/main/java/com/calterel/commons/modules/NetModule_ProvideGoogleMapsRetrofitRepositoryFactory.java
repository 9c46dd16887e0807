/*
 * Produces a GoogleMapsRepository by resolving a GoogleMapsService and handing it to
 * NetModule.provideGoogleMapsRetrofitRepository. A GoogleMapsService is what
 * NetModule_ProvideGoogleMapsServiceFactory makes from a Retrofit. When the graph links them, one
 * get() here can pull the chain of service, Retrofit and OkHttpClient providers.
 */
package com.calterel.commons.modules;

import com.calterel.services.GoogleMapsService;
import com.calterel.services.repository.GoogleMapsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideGoogleMapsRetrofitRepositoryFactory implements Factory<GoogleMapsRepository> {
  private final NetModule module;
  
  private final Provider<GoogleMapsService> googleMapsServiceProvider;
  
  public NetModule_ProvideGoogleMapsRetrofitRepositoryFactory(NetModule module, Provider<GoogleMapsService> googleMapsServiceProvider) {
    this.module = module;
    this.googleMapsServiceProvider = googleMapsServiceProvider;
  }
  
  /**
   * Nothing is cached between calls, so any reuse of the service or repository comes from the
   * providers or the module.
   */
  public GoogleMapsRepository get() {
    return provideGoogleMapsRetrofitRepository(this.module, this.googleMapsServiceProvider.get());
  }
  
  public static NetModule_ProvideGoogleMapsRetrofitRepositoryFactory create(NetModule module, Provider<GoogleMapsService> googleMapsServiceProvider) {
    return new NetModule_ProvideGoogleMapsRetrofitRepositoryFactory(module, googleMapsServiceProvider);
  }
  
  /**
   * The null check makes a missing repository fail here with a NullPointerException.
   */
  public static GoogleMapsRepository provideGoogleMapsRetrofitRepository(NetModule instance, GoogleMapsService googleMapsService) {
    return Preconditions.<GoogleMapsRepository>checkNotNull(instance.provideGoogleMapsRetrofitRepository(googleMapsService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
