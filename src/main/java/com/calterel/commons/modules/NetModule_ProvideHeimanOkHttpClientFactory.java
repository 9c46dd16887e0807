/*
 * Supplies an OkHttpClient from NetModule.provideHeimanOkHttpClient, using the App instance that
 * get() resolves from its provider each time.
 */
package com.calterel.commons.modules;

import com.calterel.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Shares the OkHttpClient type with the Google Maps client factory, so only the graph's wiring
 * keeps the two clients apart.
 */
public final class NetModule_ProvideHeimanOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;
  
  private final Provider<App> appProvider;
  
  public NetModule_ProvideHeimanOkHttpClientFactory(NetModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }
  
  public OkHttpClient get() {
    return provideHeimanOkHttpClient(this.module, this.appProvider.get());
  }
  
  public static NetModule_ProvideHeimanOkHttpClientFactory create(NetModule module, Provider<App> appProvider) {
    return new NetModule_ProvideHeimanOkHttpClientFactory(module, appProvider);
  }
  
  /**
   * A null client from the module raises a NullPointerException instead of being returned.
   */
  public static OkHttpClient provideHeimanOkHttpClient(NetModule instance, App app) {
    return Preconditions.<OkHttpClient>checkNotNull(instance.provideHeimanOkHttpClient(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
