/*
 * Supplies UpgradeUseCase objects through Dagger's Factory interface. It holds a
 * SystemDetailsModule and a HeimanRepository provider; get() resolves the repository and hands
 * both to the static helper. The helper calls the module's provideUpgradeUseCase and refuses a
 * null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UpgradeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideUpgradeUseCaseFactory implements Factory<UpgradeUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideUpgradeUseCaseFactory(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpgradeUseCase get() {
    // The provider is queried on every call and nothing is cached here, so each get() runs the
    // module method again.
    return provideUpgradeUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideUpgradeUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideUpgradeUseCaseFactory(module, repositoryProvider);
  }

  public static UpgradeUseCase provideUpgradeUseCase(
      SystemDetailsModule instance, HeimanRepository repository) {
    // Throws NullPointerException carrying this message when the module method returns null.
    return Preconditions.checkNotNull(instance.provideUpgradeUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
