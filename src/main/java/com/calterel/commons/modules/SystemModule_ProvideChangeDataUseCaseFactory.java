/*
 * Produces ChangeDataUseCase for Dagger by fetching a HeimanRepository from the stored provider
 * and passing it to SystemModule.provideChangeDataUseCase, which wraps it in a new use case.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideChangeDataUseCaseFactory implements Factory<ChangeDataUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideChangeDataUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChangeDataUseCase get() {
    // The repository lookup and the module call both happen on each get(), and the module builds a
    // new object every time, so this factory never returns the same instance twice.
    return provideChangeDataUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideChangeDataUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideChangeDataUseCaseFactory(module, repositoryProvider);
  }

  public static ChangeDataUseCase provideChangeDataUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideChangeDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
