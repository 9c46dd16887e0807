/*
 * Builds ChangePasswordUseCase instances for the component. get() resolves a HeimanRepository from
 * its provider and passes it through the static helper to
 * AccountModule.provideChangePasswordUseCase.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.ChangePasswordUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideChangePasswordUseCaseFactory implements Factory<ChangePasswordUseCase> {
  private final AccountModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public AccountModule_ProvideChangePasswordUseCaseFactory(AccountModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChangePasswordUseCase get() {
    // The repository is fetched again on every call, so whether instances share one repository
    // depends on that provider's own scoping.
    return provideChangePasswordUseCase(module, repositoryProvider.get());
  }

  public static AccountModule_ProvideChangePasswordUseCaseFactory create(AccountModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new AccountModule_ProvideChangePasswordUseCaseFactory(module, repositoryProvider);
  }

  public static ChangePasswordUseCase provideChangePasswordUseCase(AccountModule instance,
      HeimanRepository repository) {
    // The @Provides method is not marked @Nullable, so a null result is rejected with a
    // NullPointerException that carries this message.
    return Preconditions.checkNotNull(instance.provideChangePasswordUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
