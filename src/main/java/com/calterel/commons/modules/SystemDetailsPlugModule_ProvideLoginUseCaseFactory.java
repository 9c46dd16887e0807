/*
 * Builds a LoginUseCase for the injector by handing a repository taken from its provider to
 * SystemDetailsPlugModule.provideLoginUseCase. The constructor and create() only store the module
 * and provider, and all the work happens in get().
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.LoginUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideLoginUseCaseFactory implements Factory<LoginUseCase> {
    private final SystemDetailsPlugModule module;
    private final Provider<HeimanRepository> repositoryProvider;

    public SystemDetailsPlugModule_ProvideLoginUseCaseFactory(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LoginUseCase get() {
        // The provider is queried on every call, so whether the repository is shared depends on
        // that provider's binding, not on this factory.
        return provideLoginUseCase(this.module, this.repositoryProvider.get());
    }

    public static SystemDetailsPlugModule_ProvideLoginUseCaseFactory create(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        return new SystemDetailsPlugModule_ProvideLoginUseCaseFactory(module, repositoryProvider);
    }

    public static LoginUseCase provideLoginUseCase(SystemDetailsPlugModule instance, HeimanRepository repository) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // instead of injecting null.
        return Preconditions.checkNotNull(instance.provideLoginUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
