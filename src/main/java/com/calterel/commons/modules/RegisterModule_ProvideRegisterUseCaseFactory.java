/*
 * Creates a RegisterUseCase from a HeimanRepository drawn from its provider, through
 * RegisterModule.provideRegisterUseCase, which constructs a new use case on each call.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.RegisterUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterModule_ProvideRegisterUseCaseFactory implements Factory<RegisterUseCase> {
  private final RegisterModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public RegisterModule_ProvideRegisterUseCaseFactory(
      RegisterModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RegisterUseCase get() {
    // Because the module method uses new and nothing is cached here, each get() returns a separate
    // use case instance.
    return provideRegisterUseCase(module, repositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; the arguments are stored unchecked.
   */
  public static RegisterModule_ProvideRegisterUseCaseFactory create(
      RegisterModule module, Provider<HeimanRepository> repositoryProvider) {
    return new RegisterModule_ProvideRegisterUseCaseFactory(module, repositoryProvider);
  }

  public static RegisterUseCase provideRegisterUseCase(
      RegisterModule instance, HeimanRepository repository) {
    // Turns a null result into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRegisterUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
