/*
 * Dagger subcomponent from AppComponent.plus(SystemDetailsPlugTimerModule) that wires that
 * module's bindings into SystemDetailsHeimanPlugTimerActivity, with
 * SystemDetailsHeimanPlugTimerPresenter as its HasPresenter type.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.SystemDetailsPlugTimerModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerActivity;
import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        SystemDetailsPlugTimerModule.class
})
public interface SystemDetailsPlugTimerActivityComponent extends HasPresenter<SystemDetailsHeimanPlugTimerPresenter> {

    // Member injection of the activity sets its @Inject fields and methods from this subcomponent
    // and the parent graph.
    void inject(SystemDetailsHeimanPlugTimerActivity plugActivity);

}
