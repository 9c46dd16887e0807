/*
 * Binds the scene-details screen: four use cases, each built on a HeimanRepository, feed one
 * SceneDetailsPresenter, and every binding is under ActivityScope. The get, set-status, add and
 * edit use cases each take only the repository, so building the presenter needs all four to be
 * resolvable.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.EditSceneUseCase;
import com.calterel.services.usecases.scene.GetSceneUseCase;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;
import com.calterel.services.usecases.scene.addSceneUseCase;
import com.calterel.ui.scene.sceneDetails.SceneDetailsPresenter;

import dagger.Provides;

@dagger.Module
public class SceneDetailsModule {

    /**
     * The arguments must follow the SceneDetailsPresenter constructor's order: get, set-status,
     * add, edit.
     */
    @ActivityScope
    @Provides
    public SceneDetailsPresenter provideSceneDetailsPresenter(GetSceneUseCase gsuc, SetSceneStatusUseCase sssuc, addSceneUseCase asuc, EditSceneUseCase esuc) {
        return new SceneDetailsPresenter(gsuc, sssuc, asuc, esuc);
    }

    /**
     * All four use-case methods take the repository by type, so they share whatever
     * HeimanRepository the component binds.
     */
    @ActivityScope
    @Provides
    public GetSceneUseCase provideGetSceneUseCase(HeimanRepository repository) {
        return new GetSceneUseCase(repository);
    }

    @ActivityScope
    @Provides
    public SetSceneStatusUseCase provideSetSceneStatusUseCase(HeimanRepository repository) {
        return new SetSceneStatusUseCase(repository);
    }

    @ActivityScope
    @Provides
    public addSceneUseCase provideAddSceneUseCase(HeimanRepository repository) {
        return new addSceneUseCase(repository);
    }

    @ActivityScope
    @Provides
    public EditSceneUseCase provideEditSceneUseCase(HeimanRepository repository) {
        return new EditSceneUseCase(repository);
    }
}
