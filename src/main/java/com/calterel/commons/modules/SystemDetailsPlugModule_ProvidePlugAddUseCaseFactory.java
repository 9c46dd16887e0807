/*
 * Produces PlugAddUseCase objects. get() pulls a repository from the stored provider and passes
 * it, with the stored module, to the static helper, which calls the module's
 * providePlugAddUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.PlugAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvidePlugAddUseCaseFactory implements Factory<PlugAddUseCase> {
    private final SystemDetailsPlugModule module;
    /**
     * Held as a provider rather than a repository, so the lookup waits until get() runs instead of
     * happening at construction.
     */
    private final Provider<HeimanRepository> repositoryProvider;

    public SystemDetailsPlugModule_ProvidePlugAddUseCaseFactory(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public PlugAddUseCase get() {
        return providePlugAddUseCase(this.module, this.repositoryProvider.get());
    }

    public static SystemDetailsPlugModule_ProvidePlugAddUseCaseFactory create(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        return new SystemDetailsPlugModule_ProvidePlugAddUseCaseFactory(module, repositoryProvider);
    }

    public static PlugAddUseCase providePlugAddUseCase(SystemDetailsPlugModule instance, HeimanRepository repository) {
        // A null result from the module fails here with NullPointerException and this message.
        return Preconditions.checkNotNull(instance.providePlugAddUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
