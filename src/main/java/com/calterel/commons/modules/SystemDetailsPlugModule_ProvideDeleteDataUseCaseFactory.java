/*
 * Creates DeleteDataUseCase objects for Dagger from a SystemDetailsPlugModule and a
 * HeimanRepository provider. Each get() resolves a repository and delegates to the static helper,
 * which invokes provideDeleteDataUseCase on the module and refuses a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideDeleteDataUseCaseFactory implements Factory<DeleteDataUseCase> {
  private final SystemDetailsPlugModule module;

  /**
   * Resolved lazily through get(), so the repository need not exist when the factory is
   * constructed.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideDeleteDataUseCaseFactory(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteDataUseCase get() {
    return provideDeleteDataUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideDeleteDataUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideDeleteDataUseCaseFactory(module, repositoryProvider);
  }

  public static DeleteDataUseCase provideDeleteDataUseCase(
      SystemDetailsPlugModule instance, HeimanRepository repository) {
    // Throws NullPointerException with this message when the module method yields null.
    return Preconditions.checkNotNull(instance.provideDeleteDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
