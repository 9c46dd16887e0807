/*
 * Produces WifiPlugRemoveUseCase objects for Dagger out of a SystemDetailsModule and a
 * HeimanRepository provider. Each get() fetches a repository and delegates to the static helper,
 * which calls the module's provideWifiPlugRemoveUseCase and refuses null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.WifiPlugRemoveUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideWifiPlugRemoveUseCaseFactory implements Factory<WifiPlugRemoveUseCase> {
  private final SystemDetailsModule module;

  /**
   * A provider rather than a repository, so the repository is resolved lazily at each get() and
   * not when the factory is built.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideWifiPlugRemoveUseCaseFactory(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WifiPlugRemoveUseCase get() {
    return provideWifiPlugRemoveUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideWifiPlugRemoveUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideWifiPlugRemoveUseCaseFactory(module, repositoryProvider);
  }

  public static WifiPlugRemoveUseCase provideWifiPlugRemoveUseCase(
      SystemDetailsModule instance, HeimanRepository repository) {
    // The module method must not return null; if it does, this throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideWifiPlugRemoveUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
