/*
 * Supplies PlugConfigUseCase instances. It keeps a module and a repository provider, and on each
 * get() it combines them through the static helper, which delegates construction to
 * SystemDetailsPlugModule.providePlugConfigUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvidePlugConfigUseCaseFactory implements Factory<PlugConfigUseCase> {
    private final SystemDetailsPlugModule module;
    private final Provider<HeimanRepository> repositoryProvider;

    public SystemDetailsPlugModule_ProvidePlugConfigUseCaseFactory(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public PlugConfigUseCase get() {
        // Nothing is cached. Each get() fetches a repository and calls the module again, so two
        // injections can receive different objects if the module creates new ones.
        return providePlugConfigUseCase(this.module, this.repositoryProvider.get());
    }

    public static SystemDetailsPlugModule_ProvidePlugConfigUseCaseFactory create(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        return new SystemDetailsPlugModule_ProvidePlugConfigUseCaseFactory(module, repositoryProvider);
    }

    public static PlugConfigUseCase providePlugConfigUseCase(SystemDetailsPlugModule instance, HeimanRepository repository) {
        // Rejects a null from the module with NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.providePlugConfigUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
