/*
 * Exposes GetStartedModule's provideGetHubSensorsUseCase as a Dagger Factory. The constructor only
 * stores the module and the repository provider. Work happens in get, which resolves the
 * repository, calls the module through the static helper and checks the result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideGetHubSensorsUseCaseFactory implements Factory<GetHubSensorsUseCase> {
  private final GetStartedModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public GetStartedModule_ProvideGetHubSensorsUseCaseFactory(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetHubSensorsUseCase get() {
    return provideGetHubSensorsUseCase(module, repositoryProvider.get());
  }

  public static GetStartedModule_ProvideGetHubSensorsUseCaseFactory create(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideGetHubSensorsUseCaseFactory(module, repositoryProvider);
  }

  public static GetHubSensorsUseCase provideGetHubSensorsUseCase(GetStartedModule instance,
      HeimanRepository repository) {
    // Throws NullPointerException with this message when the module returns null, because the
    // binding is not declared @Nullable.
    return Preconditions.checkNotNull(instance.provideGetHubSensorsUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
