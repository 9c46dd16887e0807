/*
 * Supplies a GCMUnregisterUseCase by resolving a HeimanRepository on each get() and handing it to
 * NetModule.provideGCMUnregisterUseCase. It has the same shape as the register factory: the module
 * and provider are stored once, and the use case is rebuilt per call with no caching here.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GCMUnregisterUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideGCMUnregisterUseCaseFactory implements Factory<GCMUnregisterUseCase> {
  private final NetModule module;
  
  private final Provider<HeimanRepository> heimanRepositoryProvider;
  
  public NetModule_ProvideGCMUnregisterUseCaseFactory(NetModule module, Provider<HeimanRepository> heimanRepositoryProvider) {
    this.module = module;
    this.heimanRepositoryProvider = heimanRepositoryProvider;
  }
  
  /**
   * The repository is taken at call time, so any scoping of HeimanRepository comes from its
   * provider, not from this factory.
   */
  public GCMUnregisterUseCase get() {
    return provideGCMUnregisterUseCase(this.module, this.heimanRepositoryProvider.get());
  }
  
  public static NetModule_ProvideGCMUnregisterUseCaseFactory create(NetModule module, Provider<HeimanRepository> heimanRepositoryProvider) {
    return new NetModule_ProvideGCMUnregisterUseCaseFactory(module, heimanRepositoryProvider);
  }
  
  /**
   * Rejects a null use case with a NullPointerException carrying the message below.
   */
  public static GCMUnregisterUseCase provideGCMUnregisterUseCase(NetModule instance, HeimanRepository heimanRepository) {
    return Preconditions.<GCMUnregisterUseCase>checkNotNull(instance.provideGCMUnregisterUseCase(heimanRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
