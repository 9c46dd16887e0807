/*
 * Supplies SetDevicePropertyUseCase instances. The stored module constructs each one from a
 * repository that get() takes from the stored provider, and the public static helper can also be
 * called directly with a repository already in hand.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideSetDevicePropertyUseCaseFactory implements Factory<SetDevicePropertyUseCase> {
    private final SystemDetailsPlugModule module;
    private final Provider<HeimanRepository> repositoryProvider;

    public SystemDetailsPlugModule_ProvideSetDevicePropertyUseCaseFactory(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SetDevicePropertyUseCase get() {
        // The provider is only asked here, not in the constructor, and it is asked again on every
        // call.
        return provideSetDevicePropertyUseCase(this.module, this.repositoryProvider.get());
    }

    public static SystemDetailsPlugModule_ProvideSetDevicePropertyUseCaseFactory create(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        return new SystemDetailsPlugModule_ProvideSetDevicePropertyUseCaseFactory(module, repositoryProvider);
    }

    public static SetDevicePropertyUseCase provideSetDevicePropertyUseCase(SystemDetailsPlugModule instance, HeimanRepository repository) {
        // checkNotNull stops a null from the module by throwing NullPointerException with this
        // message rather than handing null to the injection site.
        return Preconditions.checkNotNull(instance.provideSetDevicePropertyUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
