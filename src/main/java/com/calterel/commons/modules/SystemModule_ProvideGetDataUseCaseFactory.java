/*
 * Creates GetDataUseCase objects for the Dagger graph: SystemModule.provideGetDataUseCase receives
 * a HeimanRepository taken from the stored provider.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideGetDataUseCaseFactory implements Factory<GetDataUseCase> {
  private final SystemModule module;

  /**
   * Stored unresolved; the repository is requested from it inside each get(), so a provider that
   * builds new repositories gives each use case its own.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideGetDataUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetDataUseCase get() {
    return provideGetDataUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideGetDataUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideGetDataUseCaseFactory(module, repositoryProvider);
  }

  public static GetDataUseCase provideGetDataUseCase(SystemModule instance,
      HeimanRepository repository) {
    // checkNotNull enforces that this non-@Nullable binding never yields null, and throws a
    // NullPointerException if it does.
    return Preconditions.checkNotNull(instance.provideGetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
