/*
 * Builds a HeimanRepository by handing a HeimanService, taken from its provider, to
 * NetModule.provideHeimanRetrofitRepository, and rejects a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.HeimanService;
import com.calterel.services.repository.HeimanRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideHeimanRetrofitRepositoryFactory implements Factory<HeimanRepository> {
  private final NetModule module;

  private final Provider<HeimanService> heimanServiceProvider;

  public NetModule_ProvideHeimanRetrofitRepositoryFactory(
      NetModule module, Provider<HeimanService> heimanServiceProvider) {
    this.module = module;
    this.heimanServiceProvider = heimanServiceProvider;
  }

  @Override
  public HeimanRepository get() {
    // The service provider is queried on every call and nothing is cached here, so each get() runs
    // the module method anew.
    return provideHeimanRetrofitRepository(module, heimanServiceProvider.get());
  }

  /**
   * Interchangeable with the constructor; both only store the module and provider, with no checks
   * on either.
   */
  public static NetModule_ProvideHeimanRetrofitRepositoryFactory create(
      NetModule module, Provider<HeimanService> heimanServiceProvider) {
    return new NetModule_ProvideHeimanRetrofitRepositoryFactory(module, heimanServiceProvider);
  }

  public static HeimanRepository provideHeimanRetrofitRepository(
      NetModule instance, HeimanService heimanService) {
    // Throws NullPointerException with this message if the module method returns null, so callers
    // never receive a null repository.
    return Preconditions.checkNotNull(
        instance.provideHeimanRetrofitRepository(heimanService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
