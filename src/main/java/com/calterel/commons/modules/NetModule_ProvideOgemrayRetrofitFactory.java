/*
 * Assembles a Retrofit through NetModule.provideOgemrayRetrofit from an OkHttpClient and a Gson,
 * each taken from its own provider. The OkHttpClient is the type the Ogemray OkHttpClient factory
 * yields, so that factory can feed this one.
 */
package com.calterel.commons.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideOgemrayRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetModule_ProvideOgemrayRetrofitFactory(
      NetModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are read on each call, the client first and then Gson, and the result is not
    // cached.
    return provideOgemrayRetrofit(module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetModule_ProvideOgemrayRetrofitFactory create(
      NetModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new NetModule_ProvideOgemrayRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideOgemrayRetrofit(
      NetModule instance, OkHttpClient okHttpClient, Gson gson) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideOgemrayRetrofit(okHttpClient, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
