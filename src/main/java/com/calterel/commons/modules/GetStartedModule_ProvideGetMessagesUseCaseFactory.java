/*
 * Turns GetStartedModule's provideGetMessagesUseCase into a Dagger Factory for GetMessagesUseCase.
 * Each get call reads a repository from the stored provider, passes it with the module to the
 * static helper, and returns only a non-null use case.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideGetMessagesUseCaseFactory implements Factory<GetMessagesUseCase> {
  private final GetStartedModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public GetStartedModule_ProvideGetMessagesUseCaseFactory(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetMessagesUseCase get() {
    return provideGetMessagesUseCase(module, repositoryProvider.get());
  }

  public static GetStartedModule_ProvideGetMessagesUseCaseFactory create(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideGetMessagesUseCaseFactory(module, repositoryProvider);
  }

  public static GetMessagesUseCase provideGetMessagesUseCase(GetStartedModule instance,
      HeimanRepository repository) {
    // The null check turns a null return from the module into a NullPointerException at the point
    // of creation.
    return Preconditions.checkNotNull(instance.provideGetMessagesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
