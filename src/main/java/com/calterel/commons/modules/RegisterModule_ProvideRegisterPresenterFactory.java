/*
 * Supplies a RegisterPresenter by fetching a RegisterUseCase from its provider and calling
 * RegisterModule.provideRegisterPresenter. The use case is what RegisterModule's other method
 * builds, so a repository flows into a use case and then into a presenter.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.RegisterUseCase;
import com.calterel.ui.authorization.register.RegisterPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterModule_ProvideRegisterPresenterFactory implements Factory<RegisterPresenter> {
  private final RegisterModule module;

  private final Provider<RegisterUseCase> registerUseCaseProvider;

  public RegisterModule_ProvideRegisterPresenterFactory(
      RegisterModule module, Provider<RegisterUseCase> registerUseCaseProvider) {
    this.module = module;
    this.registerUseCaseProvider = registerUseCaseProvider;
  }

  @Override
  public RegisterPresenter get() {
    // The provider and the module method run on every call; this class keeps no built presenter.
    return provideRegisterPresenter(module, registerUseCaseProvider.get());
  }

  public static RegisterModule_ProvideRegisterPresenterFactory create(
      RegisterModule module, Provider<RegisterUseCase> registerUseCaseProvider) {
    return new RegisterModule_ProvideRegisterPresenterFactory(module, registerUseCaseProvider);
  }

  public static RegisterPresenter provideRegisterPresenter(
      RegisterModule instance, RegisterUseCase ruc) {
    // A null presenter causes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRegisterPresenter(ruc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
