/*
 * Hands Dagger a SetSceneStatusUseCase made by SceneModule.provideSetSceneStatusUseCase from the
 * repository a Provider returns. The factory stores the module and the Provider at construction.
 * Each get() resolves the repository and forwards to the static method.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SceneModule_ProvideSetSceneStatusUseCaseFactory implements Factory<SetSceneStatusUseCase> {
  private final SceneModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SceneModule_ProvideSetSceneStatusUseCaseFactory(
      SceneModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetSceneStatusUseCase get() {
    // Looking up the repository inside get() defers it to the moment a use case is actually
    // requested.
    return provideSetSceneStatusUseCase(module, repositoryProvider.get());
  }

  public static SceneModule_ProvideSetSceneStatusUseCaseFactory create(
      SceneModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SceneModule_ProvideSetSceneStatusUseCaseFactory(module, repositoryProvider);
  }

  public static SetSceneStatusUseCase provideSetSceneStatusUseCase(
      SceneModule module, HeimanRepository repository) {
    // Throws NullPointerException with the message below if the module method returns null.
    return Preconditions.checkNotNull(
        module.provideSetSceneStatusUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
