/*
 * Supplies a ScenePresenter by resolving four use cases (get scene, set status, remove scene, edit
 * scene) from their Providers. They are passed to SceneModule.provideScenePresenter, which builds
 * the presenter. The constructor or create() captures the module and the four Providers once. Each
 * get() then pulls every dependency anew and delegates to the static method. Code that already
 * holds the use cases can call that static method directly. A null presenter is turned into an
 * exception rather than returned.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.scene.EditSceneUseCase;
import com.calterel.services.usecases.scene.GetSceneUseCase;
import com.calterel.services.usecases.scene.RemoveSceneUseCase;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;
import com.calterel.ui.scene.ScenePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds only the module and Providers, so this factory stores no presenter; any reuse of one
 * result is up to whoever wraps it.
 */
public final class SceneModule_ProvideScenePresenterFactory implements Factory<ScenePresenter> {
  private final SceneModule module;

  private final Provider<GetSceneUseCase> getSceneUseCaseProvider;

  private final Provider<SetSceneStatusUseCase> setSceneStatusUseCaseProvider;

  private final Provider<RemoveSceneUseCase> removeSceneUseCaseProvider;

  private final Provider<EditSceneUseCase> editSceneUseCaseProvider;

  public SceneModule_ProvideScenePresenterFactory(
      SceneModule module,
      Provider<GetSceneUseCase> getSceneUseCaseProvider,
      Provider<SetSceneStatusUseCase> setSceneStatusUseCaseProvider,
      Provider<RemoveSceneUseCase> removeSceneUseCaseProvider,
      Provider<EditSceneUseCase> editSceneUseCaseProvider) {
    this.module = module;
    this.getSceneUseCaseProvider = getSceneUseCaseProvider;
    this.setSceneStatusUseCaseProvider = setSceneStatusUseCaseProvider;
    this.removeSceneUseCaseProvider = removeSceneUseCaseProvider;
    this.editSceneUseCaseProvider = editSceneUseCaseProvider;
  }

  @Override
  public ScenePresenter get() {
    // Arguments are evaluated left to right, and this order matches
    // SceneModule.provideScenePresenter's parameters. An exception from an early Provider skips
    // the later ones.
    return provideScenePresenter(
        module, getSceneUseCaseProvider.get(), setSceneStatusUseCaseProvider.get(), removeSceneUseCaseProvider.get(), editSceneUseCaseProvider.get());
  }

  public static SceneModule_ProvideScenePresenterFactory create(
      SceneModule module,
      Provider<GetSceneUseCase> getSceneUseCaseProvider,
      Provider<SetSceneStatusUseCase> setSceneStatusUseCaseProvider,
      Provider<RemoveSceneUseCase> removeSceneUseCaseProvider,
      Provider<EditSceneUseCase> editSceneUseCaseProvider) {
    // Same parameters, in the same order, as the constructor.
    return new SceneModule_ProvideScenePresenterFactory(module, getSceneUseCaseProvider, setSceneStatusUseCaseProvider, removeSceneUseCaseProvider, editSceneUseCaseProvider);
  }

  public static ScenePresenter provideScenePresenter(
      SceneModule module,
      GetSceneUseCase getSceneUseCase,
      SetSceneStatusUseCase setSceneStatusUseCase,
      RemoveSceneUseCase removeSceneUseCase,
      EditSceneUseCase editSceneUseCase) {
    // checkNotNull throws NullPointerException with the message below when the module gives back
    // null.
    return Preconditions.checkNotNull(
        module.provideScenePresenter(
            getSceneUseCase, setSceneStatusUseCase, removeSceneUseCase, editSceneUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
