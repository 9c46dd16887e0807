/*
 * Supplies PlugAddUseCase instances: get() asks the stored provider for a HeimanRepository, calls
 * SystemDetailsModule.providePlugAddUseCase with it and returns the result after a non-null check.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvidePlugAddUseCaseFactory implements Factory<PlugAddUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvidePlugAddUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlugAddUseCase get() {
    return providePlugAddUseCase(module, repositoryProvider.get());
  }

  /**
   * Equivalent to the constructor: it stores both arguments and builds nothing yet.
   */
  public static SystemDetailsModule_ProvidePlugAddUseCaseFactory create(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvidePlugAddUseCaseFactory(module, repositoryProvider);
  }

  public static PlugAddUseCase providePlugAddUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    // Throws a NullPointerException with this message when the module returns null, instead of
    // letting null reach whoever consumes the use case.
    return Preconditions.checkNotNull(module.providePlugAddUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
