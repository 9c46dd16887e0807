/*
 * Supplies an OkHttpClient built by NetModule.provideGoogleMapsOkHttpClient from the App instance,
 * which get() resolves from its provider before each call.
 */
package com.calterel.commons.modules;

import com.calterel.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The result is a plain OkHttpClient, as is the Heiman client factory's. Which client reaches
 * which Retrofit factory therefore depends only on the graph's wiring, not on the type.
 */
public final class NetModule_ProvideGoogleMapsOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;
  
  private final Provider<App> appProvider;
  
  public NetModule_ProvideGoogleMapsOkHttpClientFactory(NetModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }
  
  public OkHttpClient get() {
    return provideGoogleMapsOkHttpClient(this.module, this.appProvider.get());
  }
  
  public static NetModule_ProvideGoogleMapsOkHttpClientFactory create(NetModule module, Provider<App> appProvider) {
    return new NetModule_ProvideGoogleMapsOkHttpClientFactory(module, appProvider);
  }
  
  public static OkHttpClient provideGoogleMapsOkHttpClient(NetModule instance, App app) {
    return Preconditions.<OkHttpClient>checkNotNull(instance.provideGoogleMapsOkHttpClient(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
