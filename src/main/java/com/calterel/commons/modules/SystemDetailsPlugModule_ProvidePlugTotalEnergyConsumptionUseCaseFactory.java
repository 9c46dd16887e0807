/*
 * Provides PlugTotalEnergyConsuptionUseCase instances to the injector. get() resolves a repository
 * through the stored provider and passes it to the static helper, which asks
 * SystemDetailsPlugModule.providePlugTotalEnergyConsumptionUseCase to build the use case and
 * refuses a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory implements Factory<PlugTotalEnergyConsuptionUseCase> {
    private final SystemDetailsPlugModule module;
    private final Provider<HeimanRepository> repositoryProvider;

    public SystemDetailsPlugModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public PlugTotalEnergyConsuptionUseCase get() {
        // The repository is requested anew on each call, and the module method also runs each
        // time. Reuse of either object is therefore up to their own bindings.
        return providePlugTotalEnergyConsumptionUseCase(this.module, this.repositoryProvider.get());
    }

    public static SystemDetailsPlugModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory create(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        return new SystemDetailsPlugModule_ProvidePlugTotalEnergyConsumptionUseCaseFactory(module, repositoryProvider);
    }

    public static PlugTotalEnergyConsuptionUseCase providePlugTotalEnergyConsumptionUseCase(SystemDetailsPlugModule instance, HeimanRepository repository) {
        // A null from the module throws NullPointerException with this message here.
        return Preconditions.checkNotNull(instance.providePlugTotalEnergyConsumptionUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
