/*
 * Builds GetUserDevicesUseCase objects for Dagger from a SystemDetailsPlugModule and a
 * HeimanRepository provider. get() resolves the repository and hands it to the static helper,
 * which invokes the module's provideGetUserDevicesUseCase and refuses null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemDetailsPlugModule_ProvideGetUserDevicesUseCaseFactory implements Factory<GetUserDevicesUseCase> {
  /**
   * The module instance whose provide method is called; any state it holds is shared by every
   * get() on this factory.
   */
  private final SystemDetailsPlugModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SystemDetailsPlugModule_ProvideGetUserDevicesUseCaseFactory(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUserDevicesUseCase get() {
    // Nothing is cached here, so each call resolves the repository again and re-runs the module
    // method.
    return provideGetUserDevicesUseCase(module, repositoryProvider.get());
  }

  public static SystemDetailsPlugModule_ProvideGetUserDevicesUseCaseFactory create(
      SystemDetailsPlugModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SystemDetailsPlugModule_ProvideGetUserDevicesUseCaseFactory(module, repositoryProvider);
  }

  public static GetUserDevicesUseCase provideGetUserDevicesUseCase(
      SystemDetailsPlugModule instance, HeimanRepository repository) {
    // A null from the module method is turned into NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideGetUserDevicesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
