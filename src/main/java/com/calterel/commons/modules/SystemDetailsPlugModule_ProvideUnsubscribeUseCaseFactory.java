/*
 * Produces UnsubscribeUseCase objects by asking SystemDetailsPlugModule.provideUnsubscribeUseCase
 * to build one from a repository that get() takes from the stored provider. The static helper
 * performs the module call and the null check.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UnsubscribeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideUnsubscribeUseCaseFactory implements Factory<UnsubscribeUseCase> {
    private final SystemDetailsPlugModule module;
    private final Provider<HeimanRepository> repositoryProvider;

    public SystemDetailsPlugModule_ProvideUnsubscribeUseCaseFactory(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public UnsubscribeUseCase get() {
        // The repository lookup and the module call both repeat on every call. This factory holds
        // no instance between calls.
        return provideUnsubscribeUseCase(this.module, this.repositoryProvider.get());
    }

    public static SystemDetailsPlugModule_ProvideUnsubscribeUseCaseFactory create(SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
        return new SystemDetailsPlugModule_ProvideUnsubscribeUseCaseFactory(module, repositoryProvider);
    }

    public static UnsubscribeUseCase provideUnsubscribeUseCase(SystemDetailsPlugModule instance, HeimanRepository repository) {
        // If the module yields null, this throws NullPointerException with the message instead of
        // returning it.
        return Preconditions.checkNotNull(instance.provideUnsubscribeUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
