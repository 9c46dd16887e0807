/*
 * Hands WifiPlugRemoveUseCase objects to the Dagger graph, each produced by
 * SystemDetailsPlugModule.provideWifiPlugRemoveUseCase from a HeimanRepository drawn out of the
 * held provider.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideWifiPlugRemoveUseCaseFactory implements Factory<WifiPlugRemoveUseCase> {
  private final SystemDetailsPlugModule module;

  /**
   * Kept as a Provider rather than a repository, so the lookup happens in each get() call instead
   * of at construction.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideWifiPlugRemoveUseCaseFactory(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WifiPlugRemoveUseCase get() {
    return provideWifiPlugRemoveUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideWifiPlugRemoveUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideWifiPlugRemoveUseCaseFactory(module, repositoryProvider);
  }

  public static WifiPlugRemoveUseCase provideWifiPlugRemoveUseCase(SystemDetailsPlugModule instance,
      HeimanRepository repository) {
    // checkNotNull turns a null from the module method into a NullPointerException with this
    // message, so dependents never receive null.
    return Preconditions.checkNotNull(instance.provideWifiPlugRemoveUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
