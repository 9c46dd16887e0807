/*
 * Produces a SetNewPasswordUseCase by giving a HeimanRepository from its provider to
 * PasswordResetModule.provideSetNewPasswordUseCase, which wraps the repository in a new use case.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetNewPasswordUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordResetModule_ProvideSetNewPasswordUseCaseFactory implements Factory<SetNewPasswordUseCase> {
  private final PasswordResetModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public PasswordResetModule_ProvideSetNewPasswordUseCaseFactory(
      PasswordResetModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetNewPasswordUseCase get() {
    // The repository provider is read on each call; this class stores only the module and the
    // provider, never a built use case.
    return provideSetNewPasswordUseCase(module, repositoryProvider.get());
  }

  /**
   * A static entry point that does the same as the constructor.
   */
  public static PasswordResetModule_ProvideSetNewPasswordUseCaseFactory create(
      PasswordResetModule module, Provider<HeimanRepository> repositoryProvider) {
    return new PasswordResetModule_ProvideSetNewPasswordUseCaseFactory(module, repositoryProvider);
  }

  public static SetNewPasswordUseCase provideSetNewPasswordUseCase(
      PasswordResetModule instance, HeimanRepository repository) {
    // Should the module return null, this throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideSetNewPasswordUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
