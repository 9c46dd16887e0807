/*
 * Produces a SetSceneStatusUseCase for Dagger by handing the repository from a Provider to
 * SceneDetailsModule.provideSetSceneStatusUseCase. The module and the Provider are fixed when the
 * factory is made. Every get() fetches the repository again and routes through the static method,
 * which rejects a null result.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SceneDetailsModule_ProvideSetSceneStatusUseCaseFactory implements Factory<SetSceneStatusUseCase> {
  private final SceneDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SceneDetailsModule_ProvideSetSceneStatusUseCaseFactory(
      SceneDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetSceneStatusUseCase get() {
    // Calling the Provider here means each get() sees whatever repository the Provider currently
    // yields.
    return provideSetSceneStatusUseCase(module, repositoryProvider.get());
  }

  public static SceneDetailsModule_ProvideSetSceneStatusUseCaseFactory create(
      SceneDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SceneDetailsModule_ProvideSetSceneStatusUseCaseFactory(module, repositoryProvider);
  }

  public static SetSceneStatusUseCase provideSetSceneStatusUseCase(
      SceneDetailsModule module, HeimanRepository repository) {
    // A null from the module becomes a NullPointerException with the message below instead of a
    // null return.
    return Preconditions.checkNotNull(
        module.provideSetSceneStatusUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
