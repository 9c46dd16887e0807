/*
 * Builds WifiPlugAddUseCase values on demand by calling
 * SystemDetailsPlugModule.provideWifiPlugAddUseCase with the HeimanRepository its provider
 * returns.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideWifiPlugAddUseCaseFactory implements Factory<WifiPlugAddUseCase> {
  private final SystemDetailsPlugModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideWifiPlugAddUseCaseFactory(SystemDetailsPlugModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WifiPlugAddUseCase get() {
    return provideWifiPlugAddUseCase(module, repositoryProvider.get());
  }

  /**
   * Static entry point that only wraps the module and the provider; nothing is resolved until
   * get() runs, so building the factory never touches the repository.
   */
  public static SystemDetailsPlugModule_ProvideWifiPlugAddUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideWifiPlugAddUseCaseFactory(module, repositoryProvider);
  }

  public static WifiPlugAddUseCase provideWifiPlugAddUseCase(SystemDetailsPlugModule instance,
      HeimanRepository repository) {
    // Static so that a caller already holding a module and a repository can skip the factory; a
    // null from the module ends in a NullPointerException.
    return Preconditions.checkNotNull(instance.provideWifiPlugAddUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
