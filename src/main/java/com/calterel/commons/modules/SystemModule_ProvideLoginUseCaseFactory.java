/*
 * Builds LoginUseCase for injection: get() fetches a HeimanRepository from the stored Provider and
 * passes it, with the stored SystemModule, to the static provideLoginUseCase. That static method
 * calls the module's provider method and refuses a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.LoginUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideLoginUseCaseFactory implements Factory<LoginUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideLoginUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginUseCase get() {
    return provideLoginUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideLoginUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideLoginUseCaseFactory(module, repositoryProvider);
  }

  public static LoginUseCase provideLoginUseCase(SystemModule instance, HeimanRepository repository) {
    // A null result from the module makes checkNotNull throw a NullPointerException carrying the
    // message below, so injection stops here instead of passing null on.
    return Preconditions.checkNotNull(instance.provideLoginUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
