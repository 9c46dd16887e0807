/*
 * Supplies PlugConfigUseCase values by asking the stored provider for a HeimanRepository and
 * passing it to GetStartedModule.providePlugConfigUseCase. The module and the provider are fixed
 * at construction, and get() runs the whole path again each time it is called.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvidePlugConfigUseCaseFactory implements Factory<PlugConfigUseCase> {
  private final GetStartedModule module;
  
  private final Provider<HeimanRepository> repositoryProvider;
  
  public GetStartedModule_ProvidePlugConfigUseCaseFactory(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }
  
  public PlugConfigUseCase get() {
    return providePlugConfigUseCase(this.module, this.repositoryProvider.get());
  }
  
  public static GetStartedModule_ProvidePlugConfigUseCaseFactory create(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvidePlugConfigUseCaseFactory(module, repositoryProvider);
  }
  
  /**
   * Can be called without a factory object when a repository is already at hand. A null from the
   * module raises a NullPointerException carrying the message below instead of being returned.
   */
  public static PlugConfigUseCase providePlugConfigUseCase(GetStartedModule instance, HeimanRepository repository) {
    return Preconditions.<PlugConfigUseCase>checkNotNull(instance.providePlugConfigUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
