/*
 * Supplies a SignInPresenter by resolving login, user-data and GCM registration use cases from
 * three Providers. They are passed to SignInModule.provideSignInPresenter. The module and
 * Providers are captured once by the constructor or create(). Each get() then pulls all three
 * dependencies again and routes through the static method, which code holding the instances can
 * also call. A null presenter leads to an exception.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.GCMRegisterUseCase;
import com.calterel.services.usecases.heiman.GetUserDataUseCase;
import com.calterel.services.usecases.heiman.LoginUseCase;
import com.calterel.ui.authorization.signin.SignInPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignInModule_ProvideSignInPresenterFactory implements Factory<SignInPresenter> {
  private final SignInModule module;

  private final Provider<LoginUseCase> loginUseCaseProvider;

  private final Provider<GetUserDataUseCase> getUserDataUseCaseProvider;

  private final Provider<GCMRegisterUseCase> gcmRegisterUseCaseProvider;

  public SignInModule_ProvideSignInPresenterFactory(
      SignInModule module,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<GetUserDataUseCase> getUserDataUseCaseProvider,
      Provider<GCMRegisterUseCase> gcmRegisterUseCaseProvider) {
    this.module = module;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.getUserDataUseCaseProvider = getUserDataUseCaseProvider;
    this.gcmRegisterUseCaseProvider = gcmRegisterUseCaseProvider;
  }

  @Override
  public SignInPresenter get() {
    // Providers are called left to right: login, user data, then GCM registration. If one throws,
    // the presenter is not built and the rest are skipped.
    return provideSignInPresenter(
        module, loginUseCaseProvider.get(), getUserDataUseCaseProvider.get(), gcmRegisterUseCaseProvider.get());
  }

  public static SignInModule_ProvideSignInPresenterFactory create(
      SignInModule module,
      Provider<LoginUseCase> loginUseCaseProvider,
      Provider<GetUserDataUseCase> getUserDataUseCaseProvider,
      Provider<GCMRegisterUseCase> gcmRegisterUseCaseProvider) {
    // Matches the constructor parameter for parameter.
    return new SignInModule_ProvideSignInPresenterFactory(module, loginUseCaseProvider, getUserDataUseCaseProvider, gcmRegisterUseCaseProvider);
  }

  public static SignInPresenter provideSignInPresenter(
      SignInModule module,
      LoginUseCase loginUseCase,
      GetUserDataUseCase getUserDataUseCase,
      GCMRegisterUseCase gcmRegisterUseCase) {
    // checkNotNull makes a null presenter from the module throw NullPointerException with the
    // message below, so no caller receives null.
    return Preconditions.checkNotNull(
        module.provideSignInPresenter(loginUseCase, getUserDataUseCase, gcmRegisterUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
