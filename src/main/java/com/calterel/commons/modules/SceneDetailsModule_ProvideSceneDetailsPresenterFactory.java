/*
 * Supplies a SceneDetailsPresenter by gathering four scene use cases from Providers and passing
 * them to SceneDetailsModule.provideSceneDetailsPresenter. The use cases are get scene, set scene
 * status, addSceneUseCase and edit scene. The module and all four Providers are captured once, by
 * the constructor or create(). Each get() then resolves every use case afresh and hands them to
 * the static method. Callers that already hold the four instances can use the static method
 * directly. Either path ends in a null check, so a null presenter turns into an exception.
 */
package com.calterel.commons.modules;

import com.calterel.services.usecases.scene.EditSceneUseCase;
import com.calterel.services.usecases.scene.GetSceneUseCase;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;
import com.calterel.services.usecases.scene.addSceneUseCase;
import com.calterel.ui.scene.sceneDetails.SceneDetailsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each Provider field is read only inside get(), so no use case is built until a presenter is
 * requested.
 */
public final class SceneDetailsModule_ProvideSceneDetailsPresenterFactory implements Factory<SceneDetailsPresenter> {
  private final SceneDetailsModule module;

  private final Provider<GetSceneUseCase> getSceneUseCaseProvider;

  private final Provider<SetSceneStatusUseCase> setSceneStatusUseCaseProvider;

  private final Provider<addSceneUseCase> addSceneUseCaseProvider;

  private final Provider<EditSceneUseCase> editSceneUseCaseProvider;

  public SceneDetailsModule_ProvideSceneDetailsPresenterFactory(
      SceneDetailsModule module,
      Provider<GetSceneUseCase> getSceneUseCaseProvider,
      Provider<SetSceneStatusUseCase> setSceneStatusUseCaseProvider,
      Provider<addSceneUseCase> addSceneUseCaseProvider,
      Provider<EditSceneUseCase> editSceneUseCaseProvider) {
    this.module = module;
    this.getSceneUseCaseProvider = getSceneUseCaseProvider;
    this.setSceneStatusUseCaseProvider = setSceneStatusUseCaseProvider;
    this.addSceneUseCaseProvider = addSceneUseCaseProvider;
    this.editSceneUseCaseProvider = editSceneUseCaseProvider;
  }

  @Override
  public SceneDetailsPresenter get() {
    // Java evaluates these arguments left to right: get, set status, add, then edit. If one
    // Provider throws, the presenter is not built and the Providers after it are not called.
    return provideSceneDetailsPresenter(
        module, getSceneUseCaseProvider.get(), setSceneStatusUseCaseProvider.get(), addSceneUseCaseProvider.get(), editSceneUseCaseProvider.get());
  }

  public static SceneDetailsModule_ProvideSceneDetailsPresenterFactory create(
      SceneDetailsModule module,
      Provider<GetSceneUseCase> getSceneUseCaseProvider,
      Provider<SetSceneStatusUseCase> setSceneStatusUseCaseProvider,
      Provider<addSceneUseCase> addSceneUseCaseProvider,
      Provider<EditSceneUseCase> editSceneUseCaseProvider) {
    // Builds the same object as the constructor, with the same argument order.
    return new SceneDetailsModule_ProvideSceneDetailsPresenterFactory(module, getSceneUseCaseProvider, setSceneStatusUseCaseProvider, addSceneUseCaseProvider, editSceneUseCaseProvider);
  }

  public static SceneDetailsPresenter provideSceneDetailsPresenter(
      SceneDetailsModule module,
      GetSceneUseCase getSceneUseCase,
      SetSceneStatusUseCase setSceneStatusUseCase,
      addSceneUseCase addSceneUseCase,
      EditSceneUseCase editSceneUseCase) {
    // checkNotNull turns a null presenter from the module into a NullPointerException with the
    // message below, so get() never returns null.
    return Preconditions.checkNotNull(
        module.provideSceneDetailsPresenter(
            getSceneUseCase, setSceneStatusUseCase, addSceneUseCase, editSceneUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
