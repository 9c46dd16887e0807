/*
 * Dagger subcomponent produced by AppComponent.plus(SystemModule) that injects SystemFragment and
 * declares SystemPresenter as its HasPresenter type.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.SystemModule;
import com.calterel.commons.scopes.FragmentScope;
import com.calterel.ui.system.SystemFragment;
import com.calterel.ui.system.SystemPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

/**
 * This component uses FragmentScope rather than ActivityScope, so SystemModule's scoped bindings
 * are created once per instance of this subcomponent.
 */
@FragmentScope
@Subcomponent(modules = {
        SystemModule.class
})
public interface SystemFragmentComponent extends HasPresenter<SystemPresenter> {

    void inject(SystemFragment fragment);

}
