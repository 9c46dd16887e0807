/*
 * Dagger subcomponent built by AppComponent.plus(SystemDetailsModule) that injects
 * SystemDetailsHeimanActivity and declares SystemDetailsHeimanPresenter through HasPresenter.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.SystemDetailsModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanActivity;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        SystemDetailsModule.class
})
public interface SystemDetailsActivityComponent extends HasPresenter<SystemDetailsHeimanPresenter> {

    // Fills the activity's @Inject members from SystemDetailsModule together with the parent
    // bindings, and they stay unset until this is called.
    void inject(SystemDetailsHeimanActivity systemDetailsActivity);
}
