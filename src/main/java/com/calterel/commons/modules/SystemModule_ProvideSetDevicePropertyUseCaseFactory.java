/*
 * Provides SetDevicePropertyUseCase for dependency injection from a SystemModule and a
 * HeimanRepository Provider held in fields. get() takes a repository from the provider each time
 * and passes it through the static provideSetDevicePropertyUseCase, which calls the module and
 * throws if it returns null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideSetDevicePropertyUseCaseFactory implements Factory<SetDevicePropertyUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideSetDevicePropertyUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetDevicePropertyUseCase get() {
    return provideSetDevicePropertyUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideSetDevicePropertyUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideSetDevicePropertyUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Callable directly with a ready repository, bypassing the Provider; the module instance must be
   * supplied explicitly because the method is static.
   */
  public static SetDevicePropertyUseCase provideSetDevicePropertyUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideSetDevicePropertyUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
