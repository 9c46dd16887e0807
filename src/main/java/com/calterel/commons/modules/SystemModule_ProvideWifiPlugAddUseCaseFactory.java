/*
 * Supplies WifiPlugAddUseCase instances for dependency injection: get() draws a HeimanRepository
 * from the provider and hands it to SystemModule.provideWifiPlugAddUseCase.
 * Preconditions.checkNotNull rejects a null return from the module with an error message.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideWifiPlugAddUseCaseFactory implements Factory<WifiPlugAddUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvideWifiPlugAddUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WifiPlugAddUseCase get() {
    // The repository is fetched anew on each call, and this class holds no instance of its own, so
    // the provider's scope decides what is shared.
    return provideWifiPlugAddUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideWifiPlugAddUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvideWifiPlugAddUseCaseFactory(module, repositoryProvider);
  }

  public static WifiPlugAddUseCase provideWifiPlugAddUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideWifiPlugAddUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
