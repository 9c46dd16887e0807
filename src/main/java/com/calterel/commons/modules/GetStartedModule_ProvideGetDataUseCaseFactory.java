/*
 * Wraps GetStartedModule's provideGetDataUseCase so a component can create a GetDataUseCase
 * through the Factory interface. Each get call fetches the repository from its provider at that
 * moment and sends it, together with the module, to the static helper.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideGetDataUseCaseFactory implements Factory<GetDataUseCase> {
  private final GetStartedModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public GetStartedModule_ProvideGetDataUseCaseFactory(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetDataUseCase get() {
    return provideGetDataUseCase(module, repositoryProvider.get());
  }

  public static GetStartedModule_ProvideGetDataUseCaseFactory create(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideGetDataUseCaseFactory(module, repositoryProvider);
  }

  public static GetDataUseCase provideGetDataUseCase(GetStartedModule instance,
      HeimanRepository repository) {
    // The module's return value is null-checked here: a null throws NullPointerException rather
    // than being injected.
    return Preconditions.checkNotNull(instance.provideGetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
