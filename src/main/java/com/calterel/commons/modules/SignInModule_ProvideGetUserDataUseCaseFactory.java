/*
 * Supplies a GetUserDataUseCase by passing the repository from a Provider into
 * SignInModule.provideGetUserDataUseCase. The module and the Provider are stored when the factory
 * is made. Each get() resolves the repository and calls the static method.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetUserDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignInModule_ProvideGetUserDataUseCaseFactory implements Factory<GetUserDataUseCase> {
  private final SignInModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SignInModule_ProvideGetUserDataUseCaseFactory(
      SignInModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserDataUseCase get() {
    // The Provider is queried on every call, so this factory itself holds no repository instance.
    return provideGetUserDataUseCase(module, repositoryProvider.get());
  }

  public static SignInModule_ProvideGetUserDataUseCaseFactory create(
      SignInModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SignInModule_ProvideGetUserDataUseCaseFactory(module, repositoryProvider);
  }

  public static GetUserDataUseCase provideGetUserDataUseCase(
      SignInModule module, HeimanRepository repository) {
    // If the module hands back null, this throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideGetUserDataUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
