/*
 * Connects CameraSettingsModule's provideCameraRemoveUseCase method to Dagger's Factory interface,
 * so a component can build a CameraRemoveUseCase when asked. Each get call first pulls a
 * HeimanRepository from the stored provider. It then hands that repository and the module to the
 * static helper, which calls the module and refuses a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.CameraRemoveUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraSettingsModule_ProvideCameraRemoveUseCaseFactory implements Factory<CameraRemoveUseCase> {
  private final CameraSettingsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public CameraSettingsModule_ProvideCameraRemoveUseCaseFactory(CameraSettingsModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CameraRemoveUseCase get() {
    // The repository is fetched on every call rather than once in the constructor, so whatever
    // scoping its provider applies is kept.
    return provideCameraRemoveUseCase(module, repositoryProvider.get());
  }

  public static CameraSettingsModule_ProvideCameraRemoveUseCaseFactory create(
      CameraSettingsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new CameraSettingsModule_ProvideCameraRemoveUseCaseFactory(module, repositoryProvider);
  }

  public static CameraRemoveUseCase provideCameraRemoveUseCase(CameraSettingsModule instance,
      HeimanRepository repository) {
    // If the module returns null this throws NullPointerException with the given message, because
    // the module method is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideCameraRemoveUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
