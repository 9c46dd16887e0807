/*
 * Dagger Factory for the GetDataUseCase binding of SystemDetailsModule: get() resolves a
 * HeimanRepository, delegates to the module's provideGetDataUseCase and rejects a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideGetDataUseCaseFactory implements Factory<GetDataUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideGetDataUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Every call fetches the repository again and produces a new GetDataUseCase, because the factory
   * stores none.
   */
  @Override
  public GetDataUseCase get() {
    return provideGetDataUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideGetDataUseCaseFactory create(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideGetDataUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static so it can be called directly. checkNotNull throws NullPointerException with the message
   * if the module yields null.
   */
  public static GetDataUseCase provideGetDataUseCase(SystemDetailsModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideGetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
