/*
 * Supplies AccountPresenter objects to the Dagger component. Each call takes one
 * GCMUnregisterUseCase, ChangePasswordUseCase and ChangeUserDataUseCase from their providers and
 * hands them to AccountModule.provideAccountPresenter. The constructor and the static create
 * method only store the module and the providers, so no work happens until get() is called. The
 * static helper wraps the module call in a null check so that a null result never leaves the
 * factory.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.ChangePasswordUseCase;
import com.calterel.services.usecases.heiman.ChangeUserDataUseCase;
import com.calterel.services.usecases.heiman.GCMUnregisterUseCase;
import com.calterel.ui.account.AccountPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideAccountPresenterFactory implements Factory<AccountPresenter> {
  private final AccountModule module;

  private final Provider<GCMUnregisterUseCase> gcmUnregisterUseCaseProvider;

  private final Provider<ChangePasswordUseCase> changePasswordUseCaseProvider;

  private final Provider<ChangeUserDataUseCase> changeUserDataUseCaseProvider;

  public AccountModule_ProvideAccountPresenterFactory(AccountModule module,
      Provider<GCMUnregisterUseCase> gcmUnregisterUseCaseProvider,
      Provider<ChangePasswordUseCase> changePasswordUseCaseProvider,
      Provider<ChangeUserDataUseCase> changeUserDataUseCaseProvider) {
    this.module = module;
    this.gcmUnregisterUseCaseProvider = gcmUnregisterUseCaseProvider;
    this.changePasswordUseCaseProvider = changePasswordUseCaseProvider;
    this.changeUserDataUseCaseProvider = changeUserDataUseCaseProvider;
  }

  @Override
  public AccountPresenter get() {
    // Java evaluates arguments left to right, so the providers are asked in this order. Nothing is
    // cached here, so each call builds a fresh presenter unless the component wraps this factory
    // with scoping.
    return provideAccountPresenter(module, gcmUnregisterUseCaseProvider.get(), changePasswordUseCaseProvider.get(), changeUserDataUseCaseProvider.get());
  }

  public static AccountModule_ProvideAccountPresenterFactory create(AccountModule module,
      Provider<GCMUnregisterUseCase> gcmUnregisterUseCaseProvider,
      Provider<ChangePasswordUseCase> changePasswordUseCaseProvider,
      Provider<ChangeUserDataUseCase> changeUserDataUseCaseProvider) {
    return new AccountModule_ProvideAccountPresenterFactory(module, gcmUnregisterUseCaseProvider, changePasswordUseCaseProvider, changeUserDataUseCaseProvider);
  }

  public static AccountPresenter provideAccountPresenter(AccountModule instance,
      GCMUnregisterUseCase gcmuuc, ChangePasswordUseCase cpuc, ChangeUserDataUseCase cuduc) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of passing the null on.
    return Preconditions.checkNotNull(instance.provideAccountPresenter(gcmuuc, cpuc, cuduc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
