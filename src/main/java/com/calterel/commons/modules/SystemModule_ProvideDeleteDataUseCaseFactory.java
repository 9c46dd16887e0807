/*
 * Supplies DeleteDataUseCase instances, each made by SystemModule.provideDeleteDataUseCase from
 * the HeimanRepository that the held provider returns at call time.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.DeleteDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideDeleteDataUseCaseFactory implements Factory<DeleteDataUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideDeleteDataUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteDataUseCase get() {
    return provideDeleteDataUseCase(module, repositoryProvider.get());
  }

  /**
   * Only stores its two arguments; neither the module nor the provider is used until get() is
   * invoked.
   */
  public static SystemModule_ProvideDeleteDataUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideDeleteDataUseCaseFactory(module, repositoryProvider);
  }

  public static DeleteDataUseCase provideDeleteDataUseCase(SystemModule instance,
      HeimanRepository repository) {
    // Static form of the binding, usable with a repository that is already resolved; a null result
    // raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDeleteDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
