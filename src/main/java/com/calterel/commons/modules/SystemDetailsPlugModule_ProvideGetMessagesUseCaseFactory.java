/*
 * Returns GetMessagesUseCase objects built from a SystemDetailsPlugModule and a HeimanRepository
 * provider. get() asks the provider for a repository, and the static helper passes it to the
 * module's provideGetMessagesUseCase and rejects a null return.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideGetMessagesUseCaseFactory implements Factory<GetMessagesUseCase> {
  private final SystemDetailsPlugModule module;

  /**
   * The repository comes from a provider, so each get() may receive a new repository or a shared
   * one, depending on how that type is bound.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideGetMessagesUseCaseFactory(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetMessagesUseCase get() {
    return provideGetMessagesUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideGetMessagesUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideGetMessagesUseCaseFactory(module, repositoryProvider);
  }

  public static GetMessagesUseCase provideGetMessagesUseCase(
      SystemDetailsPlugModule instance, HeimanRepository repository) {
    // When the module returns null, this throws NullPointerException with the message.
    return Preconditions.checkNotNull(instance.provideGetMessagesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
