/*
 * Builds CameraInfoUseCase instances for the component. get() resolves a HeimanRepository, and the
 * static helper passes it to CameraSettingsModule.provideCameraInfoUseCase while guarding against
 * a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.CameraInfoUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraSettingsModule_ProvideCameraInfoUseCaseFactory implements Factory<CameraInfoUseCase> {
  private final CameraSettingsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public CameraSettingsModule_ProvideCameraInfoUseCaseFactory(CameraSettingsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CameraInfoUseCase get() {
    // Nothing is cached in this factory, so each call repeats both the provider lookup and the
    // construction.
    return provideCameraInfoUseCase(module, repositoryProvider.get());
  }

  public static CameraSettingsModule_ProvideCameraInfoUseCaseFactory create(
      CameraSettingsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new CameraSettingsModule_ProvideCameraInfoUseCaseFactory(module, repositoryProvider);
  }

  public static CameraInfoUseCase provideCameraInfoUseCase(CameraSettingsModule instance,
      HeimanRepository repository) {
    // The module method is not @Nullable, so a null return throws a NullPointerException with this
    // message instead of reaching the caller.
    return Preconditions.checkNotNull(instance.provideCameraInfoUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
