/*
 * Builds a GetMessagesUseCase on demand: get() fetches a HeimanRepository from the stored provider
 * and hands it to the module's provideGetMessagesUseCase, whose result must not be null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideGetMessagesUseCaseFactory implements Factory<GetMessagesUseCase> {
  private final SystemDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideGetMessagesUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetMessagesUseCase get() {
    // Each call repeats both the repository lookup and the module call; whether that yields a new
    // use case every time depends on the module and the provider, not on this class.
    return provideGetMessagesUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsModule_ProvideGetMessagesUseCaseFactory create(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideGetMessagesUseCaseFactory(module, repositoryProvider);
  }

  public static GetMessagesUseCase provideGetMessagesUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    // Static, so code that already holds a repository can build the use case without a Provider,
    // with the same null check as get().
    return Preconditions.checkNotNull(module.provideGetMessagesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
