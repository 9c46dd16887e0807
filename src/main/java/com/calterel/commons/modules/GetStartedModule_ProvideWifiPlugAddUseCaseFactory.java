/*
 * Produces WifiPlugAddUseCase instances the same way on every call: resolve a HeimanRepository
 * through the stored provider, call GetStartedModule.provideWifiPlugAddUseCase, and reject null.
 * Nothing is cached, so two get() calls invoke the module method twice.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideWifiPlugAddUseCaseFactory implements Factory<WifiPlugAddUseCase> {
  private final GetStartedModule module;
  
  private final Provider<HeimanRepository> repositoryProvider;
  
  /**
   * The constructor and create() only record the arguments, so a wrong or null provider is not
   * noticed until get() runs.
   */
  public GetStartedModule_ProvideWifiPlugAddUseCaseFactory(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }
  
  public WifiPlugAddUseCase get() {
    return provideWifiPlugAddUseCase(this.module, this.repositoryProvider.get());
  }
  
  public static GetStartedModule_ProvideWifiPlugAddUseCaseFactory create(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideWifiPlugAddUseCaseFactory(module, repositoryProvider);
  }
  
  /**
   * A null from the module fails here with a NullPointerException instead of being returned.
   */
  public static WifiPlugAddUseCase provideWifiPlugAddUseCase(GetStartedModule instance, HeimanRepository repository) {
    return Preconditions.<WifiPlugAddUseCase>checkNotNull(instance.provideWifiPlugAddUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
