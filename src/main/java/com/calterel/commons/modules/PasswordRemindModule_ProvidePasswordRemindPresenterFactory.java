/*
 * Provides a PasswordRemindPresenter by taking a RemindPasswordUseCase from its provider and
 * calling PasswordRemindModule.providePasswordRemindPresenter. The use case is the type built by
 * the module's other provider method, so the wiring runs repository, then use case, then
 * presenter.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.RemindPasswordUseCase;
import com.calterel.ui.authorization.remindpassword.PasswordRemindPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PasswordRemindModule_ProvidePasswordRemindPresenterFactory implements Factory<PasswordRemindPresenter> {
  private final PasswordRemindModule module;

  private final Provider<RemindPasswordUseCase> remindPasswordUseCaseProvider;

  public PasswordRemindModule_ProvidePasswordRemindPresenterFactory(
      PasswordRemindModule module,
      Provider<RemindPasswordUseCase> remindPasswordUseCaseProvider) {
    this.module = module;
    this.remindPasswordUseCaseProvider = remindPasswordUseCaseProvider;
  }

  @Override
  public PasswordRemindPresenter get() {
    // The provider is queried and the module method invoked on every get(); this class does not
    // cache, so it does not itself keep one presenter per activity.
    return providePasswordRemindPresenter(module, remindPasswordUseCaseProvider.get());
  }

  public static PasswordRemindModule_ProvidePasswordRemindPresenterFactory create(
      PasswordRemindModule module,
      Provider<RemindPasswordUseCase> remindPasswordUseCaseProvider) {
    return new PasswordRemindModule_ProvidePasswordRemindPresenterFactory(module, remindPasswordUseCaseProvider);
  }

  public static PasswordRemindPresenter providePasswordRemindPresenter(
      PasswordRemindModule instance, RemindPasswordUseCase rpuc) {
    // Throws NullPointerException with this message if the presenter is null.
    return Preconditions.checkNotNull(
        instance.providePasswordRemindPresenter(rpuc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
