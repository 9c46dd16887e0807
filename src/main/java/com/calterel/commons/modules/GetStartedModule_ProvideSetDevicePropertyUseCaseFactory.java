/*
 * Hands out SetDevicePropertyUseCase instances for injection. Each is built from a
 * HeimanRepository obtained through a Provider and from the GetStartedModule fixed at
 * construction. The repository is looked up on each get() and never stored, so the factory
 * reflects whatever the provider returns at call time.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.SetDevicePropertyUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideSetDevicePropertyUseCaseFactory implements Factory<SetDevicePropertyUseCase> {
  private final GetStartedModule module;
  
  private final Provider<HeimanRepository> repositoryProvider;
  
  public GetStartedModule_ProvideSetDevicePropertyUseCaseFactory(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }
  
  public SetDevicePropertyUseCase get() {
    return provideSetDevicePropertyUseCase(this.module, this.repositoryProvider.get());
  }
  
  public static GetStartedModule_ProvideSetDevicePropertyUseCaseFactory create(GetStartedModule module, Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideSetDevicePropertyUseCaseFactory(module, repositoryProvider);
  }
  
  /**
   * The null check turns a module method that returns null into an immediate NullPointerException,
   * instead of letting null reach the injected field.
   */
  public static SetDevicePropertyUseCase provideSetDevicePropertyUseCase(GetStartedModule instance, HeimanRepository repository) {
    return Preconditions.<SetDevicePropertyUseCase>checkNotNull(instance.provideSetDevicePropertyUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
