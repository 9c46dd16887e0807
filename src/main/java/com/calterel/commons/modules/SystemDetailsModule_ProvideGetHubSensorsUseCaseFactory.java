/*
 * Supplies a GetHubSensorsUseCase by taking a HeimanRepository from its provider, passing it to
 * SystemDetailsModule.provideGetHubSensorsUseCase and refusing a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideGetHubSensorsUseCaseFactory implements Factory<GetHubSensorsUseCase> {
  private final SystemDetailsModule module;

  /**
   * Kept as a Provider rather than a repository, so the repository is fetched only when get()
   * runs, once per call.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideGetHubSensorsUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetHubSensorsUseCase get() {
    return provideGetHubSensorsUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideGetHubSensorsUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideGetHubSensorsUseCaseFactory(module, repositoryProvider);
  }

  public static GetHubSensorsUseCase provideGetHubSensorsUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null, so callers of get() never receive a null use case.
    return Preconditions.checkNotNull(module.provideGetHubSensorsUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
