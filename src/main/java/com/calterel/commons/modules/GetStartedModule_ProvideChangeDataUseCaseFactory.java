/*
 * Lets Dagger obtain a ChangeDataUseCase by calling GetStartedModule's provideChangeDataUseCase.
 * get reads a repository from the stored provider on each call and passes it with the module to
 * the static helper. The helper is public and static, so it can be called without a factory
 * instance.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideChangeDataUseCaseFactory implements Factory<ChangeDataUseCase> {
  private final GetStartedModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public GetStartedModule_ProvideChangeDataUseCaseFactory(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChangeDataUseCase get() {
    return provideChangeDataUseCase(module, repositoryProvider.get());
  }

  public static GetStartedModule_ProvideChangeDataUseCaseFactory create(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideChangeDataUseCaseFactory(module, repositoryProvider);
  }

  public static ChangeDataUseCase provideChangeDataUseCase(GetStartedModule instance,
      HeimanRepository repository) {
    // A null from the module throws NullPointerException with this message, since the module
    // method is not @Nullable.
    return Preconditions.checkNotNull(instance.provideChangeDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
