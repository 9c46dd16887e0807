/*
 * Dagger subcomponent from AppComponent.plus(SceneDetailsModule) that injects
 * SceneDefinitionFragment and declares SceneDetailsPresenter as its HasPresenter type.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.SceneDetailsModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.scene.sceneDetails.SceneDetailsFragments.SceneDefinitionFragment;
import com.calterel.ui.scene.sceneDetails.SceneDetailsPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        SceneDetailsModule.class
})
public interface SceneDefinitionFragmentComponent extends HasPresenter<SceneDetailsPresenter> {

    // Fills the fragment's @Inject members using SceneDetailsModule bindings together with those
    // of the parent graph.
    void inject(SceneDefinitionFragment fragment);

}
