/*
 * Dagger subcomponent produced by AppComponent.plus(RegisterModule) that injects RegisterActivity
 * and is typed as HasPresenter of RegisterPresenter.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.RegisterModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.authorization.register.RegisterActivity;
import com.calterel.ui.authorization.register.RegisterPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        RegisterModule.class
})
public interface RegisterActivityComponent extends HasPresenter<RegisterPresenter> {

    // Sets the activity's @Inject members from RegisterModule and the parent bindings.
    void inject(RegisterActivity registerActivity);
}
