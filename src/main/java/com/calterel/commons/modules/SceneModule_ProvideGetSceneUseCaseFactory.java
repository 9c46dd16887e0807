/*
 * Gives Dagger a GetSceneUseCase by passing the repository from a Provider into
 * SceneModule.provideGetSceneUseCase. The module and the Provider are stored at construction. Each
 * get() asks the Provider for the repository and delegates to the static method.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.GetSceneUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SceneModule_ProvideGetSceneUseCaseFactory implements Factory<GetSceneUseCase> {
  private final SceneModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SceneModule_ProvideGetSceneUseCaseFactory(
      SceneModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetSceneUseCase get() {
    // The repository is obtained per call, not cached in this factory.
    return provideGetSceneUseCase(module, repositoryProvider.get());
  }

  public static SceneModule_ProvideGetSceneUseCaseFactory create(
      SceneModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SceneModule_ProvideGetSceneUseCaseFactory(module, repositoryProvider);
  }

  public static GetSceneUseCase provideGetSceneUseCase(
      SceneModule module, HeimanRepository repository) {
    // Rather than returning a null use case from the module, this throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideGetSceneUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
