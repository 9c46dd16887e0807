/*
 * Connects GetStartedModule's provideCameraAddUseCase to Dagger's Factory interface. The
 * constructor stores the module and a repository provider. Each get call asks that provider for a
 * repository and routes it through the static helper, which calls the module and stops on a null
 * result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.CameraAddUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GetStartedModule_ProvideCameraAddUseCaseFactory implements Factory<CameraAddUseCase> {
  private final GetStartedModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public GetStartedModule_ProvideCameraAddUseCaseFactory(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CameraAddUseCase get() {
    return provideCameraAddUseCase(module, repositoryProvider.get());
  }

  public static GetStartedModule_ProvideCameraAddUseCaseFactory create(GetStartedModule module,
      Provider<HeimanRepository> repositoryProvider) {
    return new GetStartedModule_ProvideCameraAddUseCaseFactory(module, repositoryProvider);
  }

  public static CameraAddUseCase provideCameraAddUseCase(GetStartedModule instance,
      HeimanRepository repository) {
    // Because the module method is not @Nullable, a null return throws NullPointerException here
    // instead of reaching the presenter.
    return Preconditions.checkNotNull(instance.provideCameraAddUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
