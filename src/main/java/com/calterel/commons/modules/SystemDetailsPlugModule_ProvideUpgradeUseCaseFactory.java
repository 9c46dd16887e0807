/*
 * Supplies UpgradeUseCase objects to Dagger by forwarding to
 * SystemDetailsPlugModule.provideUpgradeUseCase with a HeimanRepository pulled from the held
 * provider.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UpgradeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Caches no result: each get() fetches the repository again from its provider and calls the module
 * method again.
 */
public final class SystemDetailsPlugModule_ProvideUpgradeUseCaseFactory implements Factory<UpgradeUseCase> {
  private final SystemDetailsPlugModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideUpgradeUseCaseFactory(SystemDetailsPlugModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpgradeUseCase get() {
    return provideUpgradeUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideUpgradeUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideUpgradeUseCaseFactory(module, repositoryProvider);
  }

  public static UpgradeUseCase provideUpgradeUseCase(SystemDetailsPlugModule instance,
      HeimanRepository repository) {
    // A null from the module method makes checkNotNull throw a NullPointerException with this
    // message instead of handing null to the dependent.
    return Preconditions.checkNotNull(instance.provideUpgradeUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
