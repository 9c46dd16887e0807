/*
 * Builds GetDataUseCase instances for the component by giving a HeimanRepository from its provider
 * to AlarmModule.provideGetDataUseCase and null-checking the result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlarmModule_ProvideGetDataUseCaseFactory implements Factory<GetDataUseCase> {
  private final AlarmModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public AlarmModule_ProvideGetDataUseCaseFactory(AlarmModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetDataUseCase get() {
    // The repository provider is consulted on every call, and no result is cached in this factory.
    return provideGetDataUseCase(module, repositoryProvider.get());
  }

  public static AlarmModule_ProvideGetDataUseCaseFactory create(AlarmModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new AlarmModule_ProvideGetDataUseCaseFactory(module, repositoryProvider);
  }

  public static GetDataUseCase provideGetDataUseCase(AlarmModule instance,
      HeimanRepository repository) {
    // A null from the module is turned into a NullPointerException carrying this message rather
    // than being returned.
    return Preconditions.checkNotNull(instance.provideGetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
