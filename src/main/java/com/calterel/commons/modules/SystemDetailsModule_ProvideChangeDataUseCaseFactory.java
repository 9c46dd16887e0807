/*
 * Dagger Factory for the ChangeDataUseCase binding of SystemDetailsModule: get() resolves a
 * HeimanRepository, calls the module's provideChangeDataUseCase and rejects a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.ChangeDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideChangeDataUseCaseFactory implements Factory<ChangeDataUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideChangeDataUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * No instance is kept, so each call asks the provider again and builds a new ChangeDataUseCase.
   */
  @Override
  public ChangeDataUseCase get() {
    return provideChangeDataUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideChangeDataUseCaseFactory create(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideChangeDataUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static so the module method can run without a factory. checkNotNull throws
   * NullPointerException with the message if the module returns null.
   */
  public static ChangeDataUseCase provideChangeDataUseCase(SystemDetailsModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideChangeDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
