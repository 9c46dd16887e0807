/*
 * Wraps an OgemrayService, drawn from its provider, into an OgemrayRepository through
 * NetModule.provideOgemrayRetrofitRepository, and turns a null repository into an exception.
 */
package com.calterel.commons.modules;

import com.calterel.services.OgemrayService;
import com.calterel.services.repository.OgemrayRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideOgemrayRetrofitRepositoryFactory implements Factory<OgemrayRepository> {
  private final NetModule module;

  private final Provider<OgemrayService> ogemrayServiceProvider;

  public NetModule_ProvideOgemrayRetrofitRepositoryFactory(
      NetModule module, Provider<OgemrayService> ogemrayServiceProvider) {
    this.module = module;
    this.ogemrayServiceProvider = ogemrayServiceProvider;
  }

  @Override
  public OgemrayRepository get() {
    // Every get() asks the provider for a service and invokes the module method again; this class
    // keeps no repository between calls.
    return provideOgemrayRetrofitRepository(module, ogemrayServiceProvider.get());
  }

  public static NetModule_ProvideOgemrayRetrofitRepositoryFactory create(
      NetModule module, Provider<OgemrayService> ogemrayServiceProvider) {
    return new NetModule_ProvideOgemrayRetrofitRepositoryFactory(module, ogemrayServiceProvider);
  }

  public static OgemrayRepository provideOgemrayRetrofitRepository(
      NetModule instance, OgemrayService ogemrayService) {
    // A null return from the module surfaces as NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideOgemrayRetrofitRepository(ogemrayService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
