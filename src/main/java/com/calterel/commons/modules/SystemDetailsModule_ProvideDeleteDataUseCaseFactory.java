/*
 * Dagger Factory for the DeleteDataUseCase binding of SystemDetailsModule. It resolves a
 * HeimanRepository when asked, passes it to the module's provideDeleteDataUseCase and refuses a
 * null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideDeleteDataUseCaseFactory implements Factory<DeleteDataUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideDeleteDataUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Resolves the repository and builds a new DeleteDataUseCase on every call, with nothing cached.
   */
  @Override
  public DeleteDataUseCase get() {
    return provideDeleteDataUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideDeleteDataUseCaseFactory create(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideDeleteDataUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static entry point for callers that already hold a repository. A null from the module becomes
   * a NullPointerException via checkNotNull.
   */
  public static DeleteDataUseCase provideDeleteDataUseCase(SystemDetailsModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideDeleteDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
