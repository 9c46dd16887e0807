/*
 * Supplies a GetSceneUseCase by calling SceneDetailsModule.provideGetSceneUseCase with the
 * repository that the stored Provider returns. create() and the constructor only capture the
 * module and the Provider. get() resolves the repository at call time and delegates to the static
 * method.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.GetSceneUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SceneDetailsModule_ProvideGetSceneUseCaseFactory implements Factory<GetSceneUseCase> {
  private final SceneDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SceneDetailsModule_ProvideGetSceneUseCaseFactory(
      SceneDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetSceneUseCase get() {
    // The repository is looked up on each call rather than in the constructor, so it can be
    // resolved lazily by the Provider.
    return provideGetSceneUseCase(module, repositoryProvider.get());
  }

  public static SceneDetailsModule_ProvideGetSceneUseCaseFactory create(
      SceneDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SceneDetailsModule_ProvideGetSceneUseCaseFactory(module, repositoryProvider);
  }

  public static GetSceneUseCase provideGetSceneUseCase(
      SceneDetailsModule module, HeimanRepository repository) {
    // When the module returns null, this throws NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideGetSceneUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
