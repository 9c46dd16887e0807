/*
 * Supplies UnsubscribeUseCase values. It keeps a GetStartedModule and a HeimanRepository provider,
 * and on each get() it resolves the repository and passes it to
 * GetStartedModule.provideUnsubscribeUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideUnsubscribeUseCaseFactory implements Factory<UnsubscribeUseCase> {
  private final GetStartedModule module;
  
  /**
   * Held by reference; the factory only asks it for a repository inside get().
   */
  private final Provider<HeimanRepository> repositoryProvider;
  
  public GetStartedModule_ProvideUnsubscribeUseCaseFactory(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }
  
  public UnsubscribeUseCase get() {
    return provideUnsubscribeUseCase(this.module, this.repositoryProvider.get());
  }
  
  public static GetStartedModule_ProvideUnsubscribeUseCaseFactory create(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideUnsubscribeUseCaseFactory(module, repositoryProvider);
  }
  
  /**
   * Callable directly with a resolved repository, bypassing any Provider. If the module yields
   * null, the check throws a NullPointerException with the message below instead of returning it.
   */
  public static UnsubscribeUseCase provideUnsubscribeUseCase(GetStartedModule instance, HeimanRepository repository) {
    return Preconditions.<UnsubscribeUseCase>checkNotNull(instance.provideUnsubscribeUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
