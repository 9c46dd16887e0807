/*
 * Builds an addSceneUseCase by handing a HeimanRepository from its provider to
 * SceneDetailsModule.provideAddSceneUseCase, which wraps it in a new use case, and rejects a null
 * result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.addSceneUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SceneDetailsModule_ProvideAddSceneUseCaseFactory implements Factory<addSceneUseCase> {
  private final SceneDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SceneDetailsModule_ProvideAddSceneUseCaseFactory(
      SceneDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public addSceneUseCase get() {
    // Each call reads the provider and runs the module method again, so repeated get() calls
    // return distinct use cases.
    return provideAddSceneUseCase(module, repositoryProvider.get());
  }

  /**
   * Does the same as the constructor, offered as a static factory.
   */
  public static SceneDetailsModule_ProvideAddSceneUseCaseFactory create(
      SceneDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SceneDetailsModule_ProvideAddSceneUseCaseFactory(module, repositoryProvider);
  }

  public static addSceneUseCase provideAddSceneUseCase(
      SceneDetailsModule instance, HeimanRepository repository) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideAddSceneUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
