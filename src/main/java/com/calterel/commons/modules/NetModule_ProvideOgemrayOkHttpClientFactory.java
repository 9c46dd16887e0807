/*
 * Supplies an OkHttpClient by giving the App from its provider to
 * NetModule.provideOgemrayOkHttpClient, and rejects a null client.
 */
package com.calterel.commons.modules;

import com.calterel.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideOgemrayOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<App> appProvider;

  public NetModule_ProvideOgemrayOkHttpClientFactory(
      NetModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public OkHttpClient get() {
    // The App is fetched and the module method rerun on each get(); this class holds no client of
    // its own.
    return provideOgemrayOkHttpClient(module, appProvider.get());
  }

  public static NetModule_ProvideOgemrayOkHttpClientFactory create(
      NetModule module, Provider<App> appProvider) {
    return new NetModule_ProvideOgemrayOkHttpClientFactory(module, appProvider);
  }

  public static OkHttpClient provideOgemrayOkHttpClient(NetModule instance, App app) {
    // A null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideOgemrayOkHttpClient(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
