/*
 * Supplies a GCMRegisterUseCase from NetModule. Each get() resolves a HeimanRepository and passes
 * it to NetModule.provideGCMRegisterUseCase, whose result must not be null. The repository type is
 * the same HeimanRepository the GetStartedModule factories use, but the module here is NetModule.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GCMRegisterUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideGCMRegisterUseCaseFactory implements Factory<GCMRegisterUseCase> {
  private final NetModule module;
  
  private final Provider<HeimanRepository> heimanRepositoryProvider;
  
  public NetModule_ProvideGCMRegisterUseCaseFactory(NetModule module, Provider<HeimanRepository> heimanRepositoryProvider) {
    this.module = module;
    this.heimanRepositoryProvider = heimanRepositoryProvider;
  }
  
  public GCMRegisterUseCase get() {
    return provideGCMRegisterUseCase(this.module, this.heimanRepositoryProvider.get());
  }
  
  public static NetModule_ProvideGCMRegisterUseCaseFactory create(NetModule module, Provider<HeimanRepository> heimanRepositoryProvider) {
    return new NetModule_ProvideGCMRegisterUseCaseFactory(module, heimanRepositoryProvider);
  }
  
  /**
   * Direct entry point for callers that already hold a repository. The Preconditions check throws
   * a NullPointerException with this message when the module returns null.
   */
  public static GCMRegisterUseCase provideGCMRegisterUseCase(NetModule instance, HeimanRepository heimanRepository) {
    return Preconditions.<GCMRegisterUseCase>checkNotNull(instance.provideGCMRegisterUseCase(heimanRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
