/*
 * Turns SystemModule.provideSetDataUseCase into a Factory<SetDataUseCase> for injection. The
 * module and a HeimanRepository Provider are stored at construction; get() resolves the repository
 * and calls the static provideSetDataUseCase, which forwards to the module and null-checks the
 * result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideSetDataUseCaseFactory implements Factory<SetDataUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideSetDataUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetDataUseCase get() {
    // No instance is cached here; repeated get() calls repeat both the provider lookup and the
    // module call.
    return provideSetDataUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideSetDataUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideSetDataUseCaseFactory(module, repositoryProvider);
  }

  public static SetDataUseCase provideSetDataUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideSetDataUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
