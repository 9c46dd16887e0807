/*
 * Builds a PlugAddUseCase on demand. It takes a HeimanRepository from the injected provider and
 * hands it to GetStartedModule.providePlugAddUseCase. Every get() call repeats both steps with no
 * caching in this class, so whether instances are shared depends on the module method and on the
 * provider.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvidePlugAddUseCaseFactory implements Factory<PlugAddUseCase> {
  private final GetStartedModule module;
  
  private final Provider<HeimanRepository> repositoryProvider;
  
  public GetStartedModule_ProvidePlugAddUseCaseFactory(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }
  
  /**
   * The repository is resolved here, not in the constructor, so a broken or null provider only
   * fails when the first use case is requested.
   */
  public PlugAddUseCase get() {
    return providePlugAddUseCase(this.module, this.repositoryProvider.get());
  }
  
  public static GetStartedModule_ProvidePlugAddUseCaseFactory create(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvidePlugAddUseCaseFactory(module, repositoryProvider);
  }
  
  public static PlugAddUseCase providePlugAddUseCase(GetStartedModule instance, HeimanRepository repository) {
    return Preconditions.<PlugAddUseCase>checkNotNull(instance.providePlugAddUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
