/*
 * Supplies VersionUseCase instances for dependency injection by taking a HeimanRepository from the
 * provider on each get() and passing it to SystemModule.provideVersionUseCase.
 * Preconditions.checkNotNull turns a null result from the module into an error rather than an
 * injected null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.VersionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideVersionUseCaseFactory implements Factory<VersionUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideVersionUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VersionUseCase get() {
    return provideVersionUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideVersionUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideVersionUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static, so code that already holds a repository can build the use case without a Provider. The
   * module instance must be non-null.
   */
  public static VersionUseCase provideVersionUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideVersionUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
