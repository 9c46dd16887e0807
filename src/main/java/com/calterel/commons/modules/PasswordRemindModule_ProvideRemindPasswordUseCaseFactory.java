/*
 * Builds a RemindPasswordUseCase from a HeimanRepository supplied by its provider, delegating to
 * PasswordRemindModule.provideRemindPasswordUseCase, which constructs a new use case each time it
 * is called.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.RemindPasswordUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordRemindModule_ProvideRemindPasswordUseCaseFactory implements Factory<RemindPasswordUseCase> {
  private final PasswordRemindModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public PasswordRemindModule_ProvideRemindPasswordUseCaseFactory(
      PasswordRemindModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemindPasswordUseCase get() {
    // No result is kept here, so each get() builds a new use case through the module.
    return provideRemindPasswordUseCase(module, repositoryProvider.get());
  }

  /**
   * Static alternative to the constructor; it performs no checks on its arguments.
   */
  public static PasswordRemindModule_ProvideRemindPasswordUseCaseFactory create(
      PasswordRemindModule module, Provider<HeimanRepository> repositoryProvider) {
    return new PasswordRemindModule_ProvideRemindPasswordUseCaseFactory(module, repositoryProvider);
  }

  public static RemindPasswordUseCase provideRemindPasswordUseCase(
      PasswordRemindModule instance, HeimanRepository repository) {
    // A null from the module surfaces as NullPointerException with this message instead of a null
    // use case.
    return Preconditions.checkNotNull(
        instance.provideRemindPasswordUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
