/*
 * Supplies UpgradeUseCase instances for dependency injection: each get() takes a HeimanRepository
 * from the injected provider and hands it to SystemModule.provideUpgradeUseCase. A null result is
 * rejected through Preconditions.checkNotNull with an error message instead of being injected.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UpgradeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideUpgradeUseCaseFactory implements Factory<UpgradeUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideUpgradeUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpgradeUseCase get() {
    // Nothing is cached here, and every call asks the module again, so whether instances are
    // shared depends on the module and on the repository provider's scope.
    return provideUpgradeUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideUpgradeUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideUpgradeUseCaseFactory(module, repositoryProvider);
  }

  public static UpgradeUseCase provideUpgradeUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideUpgradeUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
