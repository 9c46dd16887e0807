/*
 * Builds ChangeUserDataUseCase instances for the component. A HeimanRepository is taken from the
 * stored provider and given to AccountModule.provideChangeUserDataUseCase, with the result checked
 * for null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.ChangeUserDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideChangeUserDataUseCaseFactory implements Factory<ChangeUserDataUseCase> {
  private final AccountModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public AccountModule_ProvideChangeUserDataUseCaseFactory(AccountModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChangeUserDataUseCase get() {
    // The provider is queried on each call, and this factory keeps no instance, so repeated calls
    // yield separate use cases unless scoping is applied around it.
    return provideChangeUserDataUseCase(module, repositoryProvider.get());
  }

  public static AccountModule_ProvideChangeUserDataUseCaseFactory create(AccountModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new AccountModule_ProvideChangeUserDataUseCaseFactory(module, repositoryProvider);
  }

  public static ChangeUserDataUseCase provideChangeUserDataUseCase(AccountModule instance,
      HeimanRepository repository) {
    // A null from the module turns into a NullPointerException with this message, so callers never
    // receive a null use case.
    return Preconditions.checkNotNull(instance.provideChangeUserDataUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
