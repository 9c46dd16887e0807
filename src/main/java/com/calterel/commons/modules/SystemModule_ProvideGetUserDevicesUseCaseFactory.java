/*
 * Supplies GetUserDevicesUseCase instances for dependency injection by handing a HeimanRepository,
 * taken from a Provider, to SystemModule.provideGetUserDevicesUseCase. Callers either build the
 * factory with the constructor or create() and call get(), or call the static provide method
 * directly when they already hold a repository.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideGetUserDevicesUseCaseFactory implements Factory<GetUserDevicesUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideGetUserDevicesUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserDevicesUseCase get() {
    // Asks the provider for a repository on every call, so each get() runs the module method again
    // with whatever instance the provider hands back at that moment.
    return provideGetUserDevicesUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideGetUserDevicesUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideGetUserDevicesUseCaseFactory(module, repositoryProvider);
  }

  public static GetUserDevicesUseCase provideGetUserDevicesUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideGetUserDevicesUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
