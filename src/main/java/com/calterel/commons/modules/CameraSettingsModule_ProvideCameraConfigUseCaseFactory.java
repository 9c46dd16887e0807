/*
 * Builds CameraConfigUseCase instances for the component. A HeimanRepository taken from the stored
 * provider goes through the static helper to CameraSettingsModule.provideCameraConfigUseCase, and
 * the result is checked for null.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.CameraConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraSettingsModule_ProvideCameraConfigUseCaseFactory implements Factory<CameraConfigUseCase> {
  private final CameraSettingsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public CameraSettingsModule_ProvideCameraConfigUseCaseFactory(CameraSettingsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CameraConfigUseCase get() {
    // The repository is looked up again on every call, so whether use cases share it depends on
    // that provider's binding.
    return provideCameraConfigUseCase(module, repositoryProvider.get());
  }

  public static CameraSettingsModule_ProvideCameraConfigUseCaseFactory create(
      CameraSettingsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new CameraSettingsModule_ProvideCameraConfigUseCaseFactory(module, repositoryProvider);
  }

  public static CameraConfigUseCase provideCameraConfigUseCase(CameraSettingsModule instance,
      HeimanRepository repository) {
    // A null from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideCameraConfigUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
