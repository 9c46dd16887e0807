/*
 * Yields a SetDevicePropertyUseCase: get() pulls a HeimanRepository from the provider, gives it to
 * SystemDetailsModule.provideSetDevicePropertyUseCase and returns the result only if it is not
 * null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsModule_ProvideSetDevicePropertyUseCaseFactory implements Factory<SetDevicePropertyUseCase> {
  private final SystemDetailsModule module;

  /**
   * Fetched from afresh on every get(), so this factory never holds a repository instance itself.
   */
  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsModule_ProvideSetDevicePropertyUseCaseFactory(SystemDetailsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetDevicePropertyUseCase get() {
    return provideSetDevicePropertyUseCase(module, repositoryProvider.get());
  }

  /**
   * Static twin of the constructor; it creates the factory but no use case.
   */
  public static SystemDetailsModule_ProvideSetDevicePropertyUseCaseFactory create(
      SystemDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsModule_ProvideSetDevicePropertyUseCaseFactory(module, repositoryProvider);
  }

  public static SetDevicePropertyUseCase provideSetDevicePropertyUseCase(SystemDetailsModule module,
      HeimanRepository repository) {
    // The null check turns a null from the module into a NullPointerException with this message,
    // so the presenter factory in this package never receives a null SetDevicePropertyUseCase
    // through this path.
    return Preconditions.checkNotNull(module.provideSetDevicePropertyUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
