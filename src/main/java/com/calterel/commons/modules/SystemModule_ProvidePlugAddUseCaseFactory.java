/*
 * Produces PlugAddUseCase objects for injection by pairing a stored SystemModule with a
 * HeimanRepository Provider. Construction only stores both; get() resolves the repository and
 * routes it through the static providePlugAddUseCase, which delegates to the module and rejects
 * null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvidePlugAddUseCaseFactory implements Factory<PlugAddUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvidePlugAddUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlugAddUseCase get() {
    return providePlugAddUseCase(module, repositoryProvider.get());
  }

  /**
   * Same effect as the constructor; neither the module nor the provider is called here, so no
   * repository is fetched until get().
   */
  public static SystemModule_ProvidePlugAddUseCaseFactory create(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvidePlugAddUseCaseFactory(module, repositoryProvider);
  }

  public static PlugAddUseCase providePlugAddUseCase(SystemModule instance,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.providePlugAddUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
