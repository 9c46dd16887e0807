/*
 * Dagger subcomponent built through AppComponent.plus(CameraSettingsModule) that pairs
 * CameraSettingsModule bindings with CameraSettingsActivity and declares CameraSettingsPresenter
 * through HasPresenter.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.CameraSettingsModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.system.details.easyn.settings.CameraSettingsActivity;
import com.calterel.ui.system.details.easyn.settings.CameraSettingsPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        CameraSettingsModule.class
})
public interface CameraSettingsActivityComponent extends HasPresenter<CameraSettingsPresenter> {

    // Injects the activity's @Inject members, which stay unset until this is called.
    void inject(CameraSettingsActivity activity);

}
