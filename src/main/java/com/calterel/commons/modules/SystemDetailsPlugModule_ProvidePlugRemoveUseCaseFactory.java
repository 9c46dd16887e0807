/*
 * Creates PlugRemoveUseCase objects for the injector. The stored module builds each one from a
 * repository that get() obtains from the stored provider, and the static helper checks the result
 * for null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugRemoveUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvidePlugRemoveUseCaseFactory implements Factory<PlugRemoveUseCase> {
    private final SystemDetailsPlugModule module;
    private final Provider<HeimanRepository> repositoryProvider;

    public SystemDetailsPlugModule_ProvidePlugRemoveUseCaseFactory(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public PlugRemoveUseCase get() {
        return providePlugRemoveUseCase(this.module, this.repositoryProvider.get());
    }

    public static SystemDetailsPlugModule_ProvidePlugRemoveUseCaseFactory create(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        // Equivalent to calling the constructor. Neither touches the provider, so any failure to
        // obtain a repository shows up only when get() is called.
        return new SystemDetailsPlugModule_ProvidePlugRemoveUseCaseFactory(module, repositoryProvider);
    }

    public static PlugRemoveUseCase providePlugRemoveUseCase(SystemDetailsPlugModule instance, HeimanRepository repository) {
        // checkNotNull turns a null from the module into a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePlugRemoveUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
