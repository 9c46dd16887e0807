/*
 * Provides a SetDataUseCase by combining the stored SystemDetailsModule with a HeimanRepository
 * fetched from its provider at call time, and insists that the module's result is non-null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideSetDataUseCaseFactory implements Factory<SetDataUseCase> {
  private final SystemDetailsModule module;

  /**
   * Queried only inside get(), never in the constructor.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideSetDataUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetDataUseCase get() {
    return provideSetDataUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideSetDataUseCaseFactory create(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    // Stores the arguments as given; no provider is called at this point.
    return new SystemDetailsModule_ProvideSetDataUseCaseFactory(module, repositoryProvider);
  }

  public static SetDataUseCase provideSetDataUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    // Usable without a Provider; a null from module.provideSetDataUseCase raises a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideSetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
