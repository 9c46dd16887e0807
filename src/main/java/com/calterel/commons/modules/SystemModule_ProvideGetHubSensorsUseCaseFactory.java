/*
 * Serves GetHubSensorsUseCase to Dagger, delegating construction to
 * SystemModule.provideGetHubSensorsUseCase with a HeimanRepository drawn from its provider on
 * demand.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetHubSensorsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideGetHubSensorsUseCaseFactory implements Factory<GetHubSensorsUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideGetHubSensorsUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetHubSensorsUseCase get() {
    // Resolves the repository first, then calls the module, which returns a new
    // GetHubSensorsUseCase wrapping it; nothing is cached between calls.
    return provideGetHubSensorsUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideGetHubSensorsUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideGetHubSensorsUseCaseFactory(module, repositoryProvider);
  }

  public static GetHubSensorsUseCase provideGetHubSensorsUseCase(SystemModule instance,
      HeimanRepository repository) {
    // If the module returned null, this call would throw a NullPointerException with the message
    // below rather than return it.
    return Preconditions.checkNotNull(instance.provideGetHubSensorsUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
