/*
 * Builds WifiPlugAddUseCase objects for Dagger from a SystemDetailsModule and a HeimanRepository
 * provider. get() resolves the repository and passes it, with the module, to the static helper,
 * which calls provideWifiPlugAddUseCase and rejects null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.WifiPlugAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideWifiPlugAddUseCaseFactory implements Factory<WifiPlugAddUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideWifiPlugAddUseCaseFactory(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WifiPlugAddUseCase get() {
    return provideWifiPlugAddUseCase(module, repositoryProvider.get());
  }

  /**
   * Static entry point used to wire this factory; it only stores the two arguments and calls
   * neither of them.
   */
  public static SystemDetailsModule_ProvideWifiPlugAddUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideWifiPlugAddUseCaseFactory(module, repositoryProvider);
  }

  public static WifiPlugAddUseCase provideWifiPlugAddUseCase(
      SystemDetailsModule instance, HeimanRepository repository) {
    // Both get() and direct callers pass through this null check, which throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.provideWifiPlugAddUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
