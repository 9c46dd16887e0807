/*
 * Produces SetDataUseCase objects. get() fetches a HeimanRepository from its provider, then
 * delegates through the static helper to GetStartedModule.provideSetDataUseCase, and the helper
 * rejects a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideSetDataUseCaseFactory implements Factory<SetDataUseCase> {
  private final GetStartedModule module;
  
  private final Provider<HeimanRepository> repositoryProvider;
  
  /**
   * Only stores its arguments, and create() does the same. Nothing is resolved or checked until
   * get(), so a null provider surfaces later as a NullPointerException inside get().
   */
  public GetStartedModule_ProvideSetDataUseCaseFactory(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }
  
  public SetDataUseCase get() {
    return provideSetDataUseCase(this.module, this.repositoryProvider.get());
  }
  
  public static GetStartedModule_ProvideSetDataUseCaseFactory create(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideSetDataUseCaseFactory(module, repositoryProvider);
  }
  
  /**
   * The null check stops a null use case from reaching the injection site.
   */
  public static SetDataUseCase provideSetDataUseCase(GetStartedModule instance, HeimanRepository repository) {
    return Preconditions.<SetDataUseCase>checkNotNull(instance.provideSetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
