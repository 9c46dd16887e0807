/*
 * Lets a Dagger component build a LoginUseCase by calling GetStartedModule's provideLoginUseCase.
 * get reads the repository from its provider on each call and forwards it with the module to the
 * static helper, which null-checks the result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.LoginUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideLoginUseCaseFactory implements Factory<LoginUseCase> {
  private final GetStartedModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public GetStartedModule_ProvideLoginUseCaseFactory(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginUseCase get() {
    return provideLoginUseCase(module, repositoryProvider.get());
  }

  public static GetStartedModule_ProvideLoginUseCaseFactory create(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideLoginUseCaseFactory(module, repositoryProvider);
  }

  public static LoginUseCase provideLoginUseCase(GetStartedModule instance,
      HeimanRepository repository) {
    // The module method is not @Nullable, so a null return throws NullPointerException here rather
    // than reaching the presenter.
    return Preconditions.checkNotNull(instance.provideLoginUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
