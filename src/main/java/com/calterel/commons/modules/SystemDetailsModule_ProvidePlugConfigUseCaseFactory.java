/*
 * Resolves a PlugConfigUseCase for injection by feeding a HeimanRepository from its provider into
 * the module's providePlugConfigUseCase; a null from the module is turned into an exception.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvidePlugConfigUseCaseFactory implements Factory<PlugConfigUseCase> {
  private final SystemDetailsModule module;

  /**
   * Lazily supplies the repository; nothing is fetched from it until get() runs.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvidePlugConfigUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlugConfigUseCase get() {
    // Delegates to the static method below, so both entry points share one null check.
    return providePlugConfigUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvidePlugConfigUseCaseFactory create(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvidePlugConfigUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Can be called directly with a repository that is already built, bypassing the provider; the
   * same null rule applies.
   */
  public static PlugConfigUseCase providePlugConfigUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    return Preconditions.checkNotNull(module.providePlugConfigUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
