/*
 * Dagger Factory for the PlugTotalEnergyConsuptionUseCase binding of
 * SystemDetailsHeimanPlugChartModule. Its name follows the module method
 * provideTotalEnergyConsumptionUseCase, not the produced type. get() resolves a HeimanRepository,
 * runs that module method and rejects a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsHeimanPlugChartModule_ProvideTotalEnergyConsumptionUseCaseFactory implements Factory<PlugTotalEnergyConsuptionUseCase> {
  private final SystemDetailsHeimanPlugChartModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsHeimanPlugChartModule_ProvideTotalEnergyConsumptionUseCaseFactory(
      SystemDetailsHeimanPlugChartModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call resolves the repository and builds another use case, because the factory keeps no
   * instance.
   */
  @Override
  public PlugTotalEnergyConsuptionUseCase get() {
    return provideTotalEnergyConsumptionUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsHeimanPlugChartModule_ProvideTotalEnergyConsumptionUseCaseFactory create(
      SystemDetailsHeimanPlugChartModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsHeimanPlugChartModule_ProvideTotalEnergyConsumptionUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static, so the module method can be invoked directly with an existing repository. checkNotNull
   * throws NullPointerException with the message when the module returns null.
   */
  public static PlugTotalEnergyConsuptionUseCase provideTotalEnergyConsumptionUseCase(
      SystemDetailsHeimanPlugChartModule instance, HeimanRepository repository) {
    return Preconditions.checkNotNull(instance.provideTotalEnergyConsumptionUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
