/*
 * Dagger subcomponent made by AppComponent.plus(AlarmModule) that injects AlarmFragment and is
 * typed as HasPresenter of AlarmPresenter.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.AlarmModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.alarm.AlarmFragment;
import com.calterel.ui.alarm.AlarmPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

/**
 * Scoped bindings in AlarmModule are created once per instance of this subcomponent.
 */
@ActivityScope
@Subcomponent(modules = {
        AlarmModule.class
})
public interface AlarmFragmentComponent extends HasPresenter<AlarmPresenter> {

    void inject(AlarmFragment fragment);

}
