/*
 * Builds a Retrofit through NetModule.provideGoogleMapsRetrofit from an OkHttpClient and a Gson,
 * both resolved from providers on each get(). The result is then checked against null.
 */
package com.calterel.commons.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideGoogleMapsRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;
  
  /**
   * Typed only as OkHttpClient, so the graph must hand in the intended client. Both client
   * factories in this package produce this same type.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  private final Provider<Gson> gsonProvider;
  
  public NetModule_ProvideGoogleMapsRetrofitFactory(NetModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }
  
  /**
   * Java evaluates arguments left to right, so the client provider is asked before the Gson
   * provider. If the first one throws, the second is never called.
   */
  public Retrofit get() {
    return provideGoogleMapsRetrofit(this.module, this.okHttpClientProvider.get(), this.gsonProvider.get());
  }
  
  public static NetModule_ProvideGoogleMapsRetrofitFactory create(NetModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new NetModule_ProvideGoogleMapsRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }
  
  /**
   * A null Retrofit from the module raises a NullPointerException with the message below.
   */
  public static Retrofit provideGoogleMapsRetrofit(NetModule instance, OkHttpClient okHttpClient, Gson gson) {
    return Preconditions.<Retrofit>checkNotNull(instance.provideGoogleMapsRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
