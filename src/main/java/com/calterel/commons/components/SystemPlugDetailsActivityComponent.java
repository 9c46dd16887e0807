/*
 * Dagger subcomponent returned by AppComponent.plus(SystemDetailsPlugModule) that injects
 * SystemDetailsHeimanPlugActivity and declares SystemDetailsHeimanPlugPresenter as its
 * HasPresenter type.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.SystemDetailsPlugModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugActivity;
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        SystemDetailsPlugModule.class
})
public interface SystemPlugDetailsActivityComponent extends HasPresenter<SystemDetailsHeimanPlugPresenter> {

    // Populates the activity's @Inject fields and methods from SystemDetailsPlugModule bindings
    // together with the parent singleton graph.
    void inject(SystemDetailsHeimanPlugActivity plugActivity);

}
