/*
 * Supplies GetPowerStatisticsUseCase objects, which, unlike the other use cases here, are built
 * from OgemrayRepository. get() resolves that repository through its provider, and the static
 * helper calls the module's provideGetPowerStatisticsUseCase and rejects null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.OgemrayRepository;
import com.calterel.services.usecases.ogemray.GetPowerStatisticsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideGetPowerStatisticsUseCaseFactory implements Factory<GetPowerStatisticsUseCase> {
  private final SystemDetailsPlugModule module;

  /**
   * Typed to OgemrayRepository to match the module method's parameter; changing either one means
   * changing both.
   */
  private final Provider<OgemrayRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideGetPowerStatisticsUseCaseFactory(
      SystemDetailsPlugModule module, Provider<OgemrayRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPowerStatisticsUseCase get() {
    // The module method is called anew on each get(); any single-instance behavior comes from
    // scoping, not from this class.
    return provideGetPowerStatisticsUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideGetPowerStatisticsUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<OgemrayRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideGetPowerStatisticsUseCaseFactory(module, repositoryProvider);
  }

  public static GetPowerStatisticsUseCase provideGetPowerStatisticsUseCase(
      SystemDetailsPlugModule instance, OgemrayRepository repository) {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideGetPowerStatisticsUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
