/*
 * Provides GetPowerStatisticsUseCase to Dagger; unlike the other SystemModule factories here, it
 * depends on an OgemrayRepository provider, which it passes to
 * SystemModule.provideGetPowerStatisticsUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.OgemrayRepository;
import com.calterel.services.usecases.ogemray.GetPowerStatisticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideGetPowerStatisticsUseCaseFactory implements Factory<GetPowerStatisticsUseCase> {
  private final SystemModule module;

  /**
   * Typed to OgemrayRepository, so the component must bind that repository for this factory to be
   * usable.
   */
  private final Provider<OgemrayRepository> repositoryProvider;

  public SystemModule_ProvideGetPowerStatisticsUseCaseFactory(SystemModule module,
      Provider<OgemrayRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPowerStatisticsUseCase get() {
    return provideGetPowerStatisticsUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvideGetPowerStatisticsUseCaseFactory create(SystemModule module,
      Provider<OgemrayRepository> repositoryProvider) {
    return new SystemModule_ProvideGetPowerStatisticsUseCaseFactory(module, repositoryProvider);
  }

  public static GetPowerStatisticsUseCase provideGetPowerStatisticsUseCase(SystemModule instance,
      OgemrayRepository repository) {
    // A null from the module method makes checkNotNull throw a NullPointerException with this
    // message; otherwise the newly built use case is returned.
    return Preconditions.checkNotNull(instance.provideGetPowerStatisticsUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
