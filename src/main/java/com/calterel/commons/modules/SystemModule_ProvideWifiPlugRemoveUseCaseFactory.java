/*
 * Supplies WifiPlugRemoveUseCase instances for dependency injection by taking a HeimanRepository
 * from the provider on each get() and passing it to SystemModule.provideWifiPlugRemoveUseCase.
 * Preconditions.checkNotNull rejects a null return from the module.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideWifiPlugRemoveUseCaseFactory implements Factory<WifiPlugRemoveUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideWifiPlugRemoveUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WifiPlugRemoveUseCase get() {
    return provideWifiPlugRemoveUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideWifiPlugRemoveUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideWifiPlugRemoveUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static, so callers that hold a repository can build the use case without a Provider. The
   * module still decides what is returned, and no instance is cached here.
   */
  public static WifiPlugRemoveUseCase provideWifiPlugRemoveUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideWifiPlugRemoveUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
