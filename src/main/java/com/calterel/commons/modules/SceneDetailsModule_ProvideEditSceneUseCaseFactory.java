/*
 * Hands Dagger an EditSceneUseCase by passing the repository from a Provider to the module's
 * provideEditSceneUseCase method. The constructor or create() stores the module and the Provider
 * once. Each get() then asks the Provider for the repository and forwards both to the static
 * method.
 */
package com.calterel.commons.modules;

import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.EditSceneUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SceneDetailsModule_ProvideEditSceneUseCaseFactory implements Factory<EditSceneUseCase> {
  private final SceneDetailsModule module;

  private final Provider<HeimanRepository> repositoryProvider;

  public SceneDetailsModule_ProvideEditSceneUseCaseFactory(
      SceneDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EditSceneUseCase get() {
    // The repository Provider is called on every get(), so whether callers share one repository
    // depends on how that Provider is bound.
    return provideEditSceneUseCase(module, repositoryProvider.get());
  }

  public static SceneDetailsModule_ProvideEditSceneUseCaseFactory create(
      SceneDetailsModule module, Provider<HeimanRepository> repositoryProvider) {
    return new SceneDetailsModule_ProvideEditSceneUseCaseFactory(module, repositoryProvider);
  }

  public static EditSceneUseCase provideEditSceneUseCase(
      SceneDetailsModule module, HeimanRepository repository) {
    // A null from the module method is never returned: checkNotNull throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideEditSceneUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
