/*
 * Yields SetDataUseCase objects by passing a repository from the stored provider to
 * SystemDetailsPlugModule.provideSetDataUseCase. create() and the constructor only record the two
 * dependencies for later use by get().
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideSetDataUseCaseFactory implements Factory<SetDataUseCase> {
    private final SystemDetailsPlugModule module;
    private final Provider<HeimanRepository> repositoryProvider;

    public SystemDetailsPlugModule_ProvideSetDataUseCaseFactory(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SetDataUseCase get() {
        // Resolves the provider at call time, so each injection triggers a fresh repository lookup
        // and a fresh module call.
        return provideSetDataUseCase(this.module, this.repositoryProvider.get());
    }

    public static SystemDetailsPlugModule_ProvideSetDataUseCaseFactory create(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        return new SystemDetailsPlugModule_ProvideSetDataUseCaseFactory(module, repositoryProvider);
    }

    public static SetDataUseCase provideSetDataUseCase(SystemDetailsPlugModule instance, HeimanRepository repository) {
        // The module must not return null; if it does, this throws NullPointerException with the
        // given message.
        return Preconditions.checkNotNull(instance.provideSetDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
