/*
 * Creates PlugRemoveUseCase for injection from a stored SystemModule and a HeimanRepository
 * Provider. Nothing is resolved at construction; each get() fetches the repository and goes
 * through the static providePlugRemoveUseCase, which calls the module and turns a null result into
 * an exception.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvidePlugRemoveUseCaseFactory implements Factory<PlugRemoveUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvidePlugRemoveUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlugRemoveUseCase get() {
    // If the repository provider throws, the module method is never reached and no use case is
    // built.
    return providePlugRemoveUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvidePlugRemoveUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvidePlugRemoveUseCaseFactory(module, repositoryProvider);
  }

  public static PlugRemoveUseCase providePlugRemoveUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.providePlugRemoveUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
