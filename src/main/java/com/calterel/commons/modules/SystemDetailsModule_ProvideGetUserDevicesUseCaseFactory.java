/*
 * Produces a GetUserDevicesUseCase by passing a HeimanRepository, fetched lazily from a provider,
 * to the module's provideGetUserDevicesUseCase and checking that the result is not null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideGetUserDevicesUseCaseFactory implements Factory<GetUserDevicesUseCase> {
  /**
   * The module instance that actually constructs the use case; this class only forwards to it.
   */
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideGetUserDevicesUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserDevicesUseCase get() {
    // The repository provider is consulted on every call, so a failure to obtain the repository
    // surfaces here rather than when the factory is built.
    return provideGetUserDevicesUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideGetUserDevicesUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideGetUserDevicesUseCaseFactory(module, repositoryProvider);
  }

  public static GetUserDevicesUseCase provideGetUserDevicesUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(module.provideGetUserDevicesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
