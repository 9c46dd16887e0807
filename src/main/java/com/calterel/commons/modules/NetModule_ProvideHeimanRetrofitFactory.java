/*
 * Builds a Retrofit via NetModule.provideHeimanRetrofit from an OkHttpClient and a Gson. Both are
 * resolved from their providers on each get(), and the result must not be null. It has the same
 * shape as the Google Maps Retrofit factory; only the module method called differs.
 */
package com.calterel.commons.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideHeimanRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;
  
  /**
   * Must be given the intended client; the OkHttpClient type alone does not tell the two client
   * factories apart.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  private final Provider<Gson> gsonProvider;
  
  public NetModule_ProvideHeimanRetrofitFactory(NetModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }
  
  /**
   * Arguments are evaluated left to right, so the client is resolved before the Gson, and a
   * failure in the first skips the second.
   */
  public Retrofit get() {
    return provideHeimanRetrofit(this.module, this.okHttpClientProvider.get(), this.gsonProvider.get());
  }
  
  public static NetModule_ProvideHeimanRetrofitFactory create(NetModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new NetModule_ProvideHeimanRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }
  
  /**
   * Rejects a null Retrofit from the module with a NullPointerException carrying the message
   * below.
   */
  public static Retrofit provideHeimanRetrofit(NetModule instance, OkHttpClient okHttpClient, Gson gson) {
    return Preconditions.<Retrofit>checkNotNull(instance.provideHeimanRetrofit(okHttpClient, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
