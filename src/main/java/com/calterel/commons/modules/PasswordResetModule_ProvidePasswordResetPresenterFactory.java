/*
 * Yields a PasswordResetPresenter by fetching a SetNewPasswordUseCase from its provider and
 * passing it to PasswordResetModule.providePasswordResetPresenter. That use case is the type the
 * module's other method creates from a HeimanRepository, which gives the chain repository, then
 * use case, then presenter.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.SetNewPasswordUseCase;
import com.calterel.ui.authorization.resetpassword.PasswordResetPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordResetModule_ProvidePasswordResetPresenterFactory implements Factory<PasswordResetPresenter> {
  private final PasswordResetModule module;

  private final Provider<SetNewPasswordUseCase> setNewPasswordUseCaseProvider;

  public PasswordResetModule_ProvidePasswordResetPresenterFactory(
      PasswordResetModule module,
      Provider<SetNewPasswordUseCase> setNewPasswordUseCaseProvider) {
    this.module = module;
    this.setNewPasswordUseCaseProvider = setNewPasswordUseCaseProvider;
  }

  @Override
  public PasswordResetPresenter get() {
    // Each get() queries the provider and runs the module method again, and because that method
    // calls new, every call returns a distinct presenter.
    return providePasswordResetPresenter(module, setNewPasswordUseCaseProvider.get());
  }

  public static PasswordResetModule_ProvidePasswordResetPresenterFactory create(
      PasswordResetModule module,
      Provider<SetNewPasswordUseCase> setNewPasswordUseCaseProvider) {
    return new PasswordResetModule_ProvidePasswordResetPresenterFactory(module, setNewPasswordUseCaseProvider);
  }

  public static PasswordResetPresenter providePasswordResetPresenter(
      PasswordResetModule instance, SetNewPasswordUseCase snpuc) {
    // Null is refused with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.providePasswordResetPresenter(snpuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
