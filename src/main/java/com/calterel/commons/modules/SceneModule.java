/*
 * Tells Dagger how to build the scene screen's ScenePresenter and the four scene use cases it
 * depends on. Each use case is constructed directly around a HeimanRepository that Dagger supplies
 * from the component. Dagger fills the presenter's parameters from the four use-case methods here.
 * Every method carries @ActivityScope.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.scene.EditSceneUseCase;
import com.calterel.services.usecases.scene.GetSceneUseCase;
import com.calterel.services.usecases.scene.RemoveSceneUseCase;
import com.calterel.services.usecases.scene.SetSceneStatusUseCase;
import com.calterel.ui.scene.ScenePresenter;

import dagger.Provides;

@dagger.Module
public class SceneModule {

    @ActivityScope
    @Provides
    public ScenePresenter provideScenePresenter(
            GetSceneUseCase gsuc,
            SetSceneStatusUseCase sssuc,
            RemoveSceneUseCase rsuc,
            EditSceneUseCase esuc
    ) {
        // Arguments go in the order the ScenePresenter constructor expects: get, set status,
        // remove, edit.
        return new ScenePresenter(
                gsuc,
                sssuc,
                rsuc,
                esuc
        );
    }

    @ActivityScope
    @Provides
    public GetSceneUseCase provideGetSceneUseCase(
            HeimanRepository repository
    ) {
        // Every use case here wraps the same kind of dependency, a single HeimanRepository, and
        // nothing else.
        return new GetSceneUseCase(
                repository
        );
    }

    @ActivityScope
    @Provides
    public SetSceneStatusUseCase provideSetSceneStatusUseCase(
            HeimanRepository repository
    ) {
        return new SetSceneStatusUseCase(
                repository
        );
    }

    @ActivityScope
    @Provides
    public RemoveSceneUseCase provideRemoveSceneUseCase(
            HeimanRepository repository
    ) {
        return new RemoveSceneUseCase(
                repository
        );
    }

    @ActivityScope
    @Provides
    public EditSceneUseCase provideeditSceneUseCase(
            HeimanRepository repository
    ) {
        return new EditSceneUseCase(
                repository
        );
    }
}
