/*
 * Supplies an UnsubscribeUseCase by handing a HeimanRepository, taken from its provider when get()
 * runs, to SystemDetailsModule.provideUnsubscribeUseCase and rejecting a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideUnsubscribeUseCaseFactory implements Factory<UnsubscribeUseCase> {
  private final SystemDetailsModule module;

  /**
   * Consulted once per get() call and not at construction.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideUnsubscribeUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UnsubscribeUseCase get() {
    // Because this class implements Factory, which is a Provider, an instance can fill the
    // Provider<UnsubscribeUseCase> slot that the presenter factory in this package expects.
    return provideUnsubscribeUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideUnsubscribeUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideUnsubscribeUseCaseFactory(module, repositoryProvider);
  }

  public static UnsubscribeUseCase provideUnsubscribeUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    // A null from the module produces a NullPointerException with this message rather than a null
    // use case.
    return Preconditions.checkNotNull(module.provideUnsubscribeUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
