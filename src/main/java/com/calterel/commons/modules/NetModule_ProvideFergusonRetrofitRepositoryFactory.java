/*
 * Lets Dagger obtain a FergusonRepository. get() first resolves a FergusonService from its
 * provider, then passes it to NetModule.provideFergusonRetrofitRepository and rejects a null
 * result. A FergusonService is what NetModule_ProvideFergusonServiceFactory builds from a
 * Retrofit, so one request here can set off that provider too if the graph links them.
 */
package com.calterel.commons.modules;

import com.calterel.services.FergusonService;
import com.calterel.services.repository.FergusonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideFergusonRetrofitRepositoryFactory implements Factory<FergusonRepository> {
  private final NetModule module;
  
  private final Provider<FergusonService> fergusonServiceProvider;
  
  public NetModule_ProvideFergusonRetrofitRepositoryFactory(NetModule module, Provider<FergusonService> fergusonServiceProvider) {
    this.module = module;
    this.fergusonServiceProvider = fergusonServiceProvider;
  }
  
  public FergusonRepository get() {
    return provideFergusonRetrofitRepository(this.module, this.fergusonServiceProvider.get());
  }
  
  public static NetModule_ProvideFergusonRetrofitRepositoryFactory create(NetModule module, Provider<FergusonService> fergusonServiceProvider) {
    return new NetModule_ProvideFergusonRetrofitRepositoryFactory(module, fergusonServiceProvider);
  }
  
  /**
   * A null repository from the module becomes a NullPointerException with the message below.
   */
  public static FergusonRepository provideFergusonRetrofitRepository(NetModule instance, FergusonService fergusonService) {
    return Preconditions.<FergusonRepository>checkNotNull(instance.provideFergusonRetrofitRepository(fergusonService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
