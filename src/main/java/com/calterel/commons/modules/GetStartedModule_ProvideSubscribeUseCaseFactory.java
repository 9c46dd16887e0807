/*
 * Creates SubscribeUseCase objects for the dependency graph. get() resolves a HeimanRepository,
 * then the static provideSubscribeUseCase calls the module and refuses a null return. The module
 * and the repository provider are set once in the constructor and never replaced.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SubscribeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideSubscribeUseCaseFactory implements Factory<SubscribeUseCase> {
  private final GetStartedModule module;
  
  /**
   * Its get() runs once for every get() of this factory.
   */
  private final Provider<HeimanRepository> repositoryProvider;
  
  public GetStartedModule_ProvideSubscribeUseCaseFactory(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }
  
  public SubscribeUseCase get() {
    return provideSubscribeUseCase(this.module, this.repositoryProvider.get());
  }
  
  /**
   * Static equivalent of the constructor; it resolves nothing, since resolution still waits for
   * get().
   */
  public static GetStartedModule_ProvideSubscribeUseCaseFactory create(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideSubscribeUseCaseFactory(module, repositoryProvider);
  }
  
  public static SubscribeUseCase provideSubscribeUseCase(GetStartedModule instance, HeimanRepository repository) {
    return Preconditions.<SubscribeUseCase>checkNotNull(instance.provideSubscribeUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
