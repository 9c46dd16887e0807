/*
 * Dagger subcomponent created through AppComponent.plus(SceneModule) that injects SceneFragment
 * and is typed as HasPresenter of ScenePresenter.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.SceneModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.scene.SceneFragment;
import com.calterel.ui.scene.ScenePresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        SceneModule.class
})
public interface SceneFragmentComponent extends HasPresenter<ScenePresenter> {

    // The fragment's @Inject members come from SceneModule and the parent bindings.
    void inject(SceneFragment fragment);

}
