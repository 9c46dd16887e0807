/*
 * Supplies CameraSettingsPresenter objects to the component. Each get() pulls a
 * CameraConfigUseCase, CameraInfoUseCase and CameraRemoveUseCase from their providers and passes
 * them to CameraSettingsModule.getCameraSettingsPresenter through a static helper. The constructor
 * and create only store the module and the three providers, so lookups are deferred until a
 * presenter is requested.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.heiman.CameraConfigUseCase;
import com.calterel.services.usecases.heiman.CameraInfoUseCase;
import com.calterel.services.usecases.heiman.CameraRemoveUseCase;
import com.calterel.ui.system.details.easyn.settings.CameraSettingsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraSettingsModule_GetCameraSettingsPresenterFactory implements Factory<CameraSettingsPresenter> {
  private final CameraSettingsModule module;

  private final Provider<CameraConfigUseCase> cameraConfigUseCaseProvider;

  private final Provider<CameraInfoUseCase> cameraInfoUseCaseProvider;

  private final Provider<CameraRemoveUseCase> cameraRemoveUseCaseProvider;

  public CameraSettingsModule_GetCameraSettingsPresenterFactory(CameraSettingsModule module,
      Provider<CameraConfigUseCase> cameraConfigUseCaseProvider,
      Provider<CameraInfoUseCase> cameraInfoUseCaseProvider,
      Provider<CameraRemoveUseCase> cameraRemoveUseCaseProvider) {
    this.module = module;
    this.cameraConfigUseCaseProvider = cameraConfigUseCaseProvider;
    this.cameraInfoUseCaseProvider = cameraInfoUseCaseProvider;
    this.cameraRemoveUseCaseProvider = cameraRemoveUseCaseProvider;
  }

  @Override
  public CameraSettingsPresenter get() {
    // The providers are queried left to right in argument order. No presenter is kept, so repeated
    // calls give separate objects unless the component adds scoping.
    return getCameraSettingsPresenter(module, cameraConfigUseCaseProvider.get(), cameraInfoUseCaseProvider.get(), cameraRemoveUseCaseProvider.get());
  }

  public static CameraSettingsModule_GetCameraSettingsPresenterFactory create(CameraSettingsModule module,
      Provider<CameraConfigUseCase> cameraConfigUseCaseProvider,
      Provider<CameraInfoUseCase> cameraInfoUseCaseProvider,
      Provider<CameraRemoveUseCase> cameraRemoveUseCaseProvider) {
    return new CameraSettingsModule_GetCameraSettingsPresenterFactory(module, cameraConfigUseCaseProvider, cameraInfoUseCaseProvider, cameraRemoveUseCaseProvider);
  }

  public static CameraSettingsPresenter getCameraSettingsPresenter(CameraSettingsModule instance,
      CameraConfigUseCase ccuc, CameraInfoUseCase ciuc, CameraRemoveUseCase cruc) {
    // A null from getCameraSettingsPresenter is rejected with a NullPointerException and this
    // message, because the method is not @Nullable.
    return Preconditions.checkNotNull(instance.getCameraSettingsPresenter(ccuc, ciuc, cruc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
