/*
 * Supplies PlugTotalEnergyConsuptionUseCase for injection by calling
 * SystemModule.providePlugTotalEnergyConsumptionUseCase with a HeimanRepository taken from a
 * stored Provider. get() resolves the repository on each call and passes it through the static
 * provide method, which returns the module's result only after checking it is not null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory implements Factory<PlugTotalEnergyConsuptionUseCase> {
  private final SystemModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory(SystemModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PlugTotalEnergyConsuptionUseCase get() {
    return providePlugTotalEnergyConsumptionUseCase(module, repositoryProvider.get());
  }

  public static SystemModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory create(
      SystemModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory(module, repositoryProvider);
  }

  public static PlugTotalEnergyConsuptionUseCase providePlugTotalEnergyConsumptionUseCase(
      SystemModule instance, HeimanRepository repository) {
    // A null from the module becomes a NullPointerException with the message below, so a missing
    // instance fails at this point rather than later.
    return Preconditions.checkNotNull(instance.providePlugTotalEnergyConsumptionUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
