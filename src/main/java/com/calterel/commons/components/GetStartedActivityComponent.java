/*
 * Dagger subcomponent from AppComponent.plus(GetStartedModule) that wires GetStartedModule
 * bindings into GetStartedActivity and is typed as HasPresenter of GetStartedPresenter.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.GetStartedModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        GetStartedModule.class
})
public interface GetStartedActivityComponent extends HasPresenter<GetStartedPresenter> {

    // Populates the activity's @Inject fields from this graph.
    void inject(GetStartedActivity activity);
}
