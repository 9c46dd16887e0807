/*
 * Provides GetHubSensorsUseCase objects through Dagger's Factory interface, using a
 * SystemDetailsPlugModule and a HeimanRepository provider. get() resolves the repository and
 * passes it to the static helper, which calls provideGetHubSensorsUseCase and refuses null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideGetHubSensorsUseCaseFactory implements Factory<GetHubSensorsUseCase> {
  private final SystemDetailsPlugModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideGetHubSensorsUseCaseFactory(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetHubSensorsUseCase get() {
    return provideGetHubSensorsUseCase(module, repositoryProvider.get());
  }

  /**
   * Only stores its two arguments; the module is not called and the repository is not resolved
   * until get() runs.
   */
  public static SystemDetailsPlugModule_ProvideGetHubSensorsUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideGetHubSensorsUseCaseFactory(module, repositoryProvider);
  }

  public static GetHubSensorsUseCase provideGetHubSensorsUseCase(
      SystemDetailsPlugModule instance, HeimanRepository repository) {
    // Callers can use this directly with a concrete repository, bypassing the provider; the null
    // check applies either way.
    return Preconditions.checkNotNull(instance.provideGetHubSensorsUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
