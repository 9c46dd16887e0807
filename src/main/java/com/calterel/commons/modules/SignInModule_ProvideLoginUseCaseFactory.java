/*
 * Produces a LoginUseCase for Dagger via SignInModule.provideLoginUseCase, fed with the repository
 * from the stored Provider. Construction just keeps the module and the Provider. get() fetches the
 * repository and delegates to the static method.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.LoginUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignInModule_ProvideLoginUseCaseFactory implements Factory<LoginUseCase> {
  private final SignInModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SignInModule_ProvideLoginUseCaseFactory(
      SignInModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginUseCase get() {
    // The repository comes from the Provider at call time, each time get() runs.
    return provideLoginUseCase(module, repositoryProvider.get());
  }

  public static SignInModule_ProvideLoginUseCaseFactory create(
      SignInModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SignInModule_ProvideLoginUseCaseFactory(module, repositoryProvider);
  }

  public static LoginUseCase provideLoginUseCase(
      SignInModule module, HeimanRepository repository) {
    // Turns a null LoginUseCase from the module into a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideLoginUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
