/*
 * Builds an EditSceneUseCase for Dagger through SceneModule.provideeditSceneUseCase, using the
 * repository that the stored Provider returns. Construction only records the module and the
 * Provider. Every get() resolves the repository again and goes through the static method.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.EditSceneUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SceneModule_ProvideeditSceneUseCaseFactory implements Factory<EditSceneUseCase> {
  private final SceneModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SceneModule_ProvideeditSceneUseCaseFactory(
      SceneModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EditSceneUseCase get() {
    // The lowercase "edit" follows the module method's name exactly; this call must stay in step
    // with it.
    return provideeditSceneUseCase(module, repositoryProvider.get());
  }

  public static SceneModule_ProvideeditSceneUseCaseFactory create(
      SceneModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SceneModule_ProvideeditSceneUseCaseFactory(module, repositoryProvider);
  }

  public static EditSceneUseCase provideeditSceneUseCase(
      SceneModule module, HeimanRepository repository) {
    // A null result from the module is reported as a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideeditSceneUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
