/*
 * Creates PlugRemoveUseCase objects on request. A HeimanRepository taken from the provider goes to
 * SystemDetailsModule.providePlugRemoveUseCase, and the returned use case is checked for null
 * before it is handed back.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvidePlugRemoveUseCaseFactory implements Factory<PlugRemoveUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvidePlugRemoveUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlugRemoveUseCase get() {
    // The repository is looked up on each call, and this factory keeps nothing between calls.
    return providePlugRemoveUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvidePlugRemoveUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvidePlugRemoveUseCaseFactory(module, repositoryProvider);
  }

  public static PlugRemoveUseCase providePlugRemoveUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    // A NullPointerException with this message is thrown if the module yields null; otherwise the
    // module's object is returned unchanged.
    return Preconditions.checkNotNull(module.providePlugRemoveUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
