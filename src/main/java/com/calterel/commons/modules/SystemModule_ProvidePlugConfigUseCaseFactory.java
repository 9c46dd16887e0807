/*
 * Wraps SystemModule.providePlugConfigUseCase as a Factory so injection can obtain
 * PlugConfigUseCase on demand. Each get() pulls a fresh HeimanRepository from the stored Provider,
 * then hands it and the module to the static providePlugConfigUseCase, which null-checks the
 * module's result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvidePlugConfigUseCaseFactory implements Factory<PlugConfigUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvidePlugConfigUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlugConfigUseCase get() {
    return providePlugConfigUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvidePlugConfigUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvidePlugConfigUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Usable without a Provider when the repository is already at hand; it adds only the null check
   * on top of the module call.
   */
  public static PlugConfigUseCase providePlugConfigUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.providePlugConfigUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
