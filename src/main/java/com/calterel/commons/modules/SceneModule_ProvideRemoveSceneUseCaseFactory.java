/*
 * Creates a RemoveSceneUseCase for Dagger by feeding the repository from the stored Provider into
 * SceneModule.provideRemoveSceneUseCase. create() and the constructor just keep the module and the
 * Provider. get() resolves the repository and calls the static method.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.RemoveSceneUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SceneModule_ProvideRemoveSceneUseCaseFactory implements Factory<RemoveSceneUseCase> {
  private final SceneModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SceneModule_ProvideRemoveSceneUseCaseFactory(
      SceneModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoveSceneUseCase get() {
    // Every get() calls the Provider, so this factory keeps no repository or use case of its own.
    return provideRemoveSceneUseCase(module, repositoryProvider.get());
  }

  public static SceneModule_ProvideRemoveSceneUseCaseFactory create(
      SceneModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SceneModule_ProvideRemoveSceneUseCaseFactory(module, repositoryProvider);
  }

  public static RemoveSceneUseCase provideRemoveSceneUseCase(
      SceneModule module, HeimanRepository repository) {
    // If the module returns null, this throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRemoveSceneUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
