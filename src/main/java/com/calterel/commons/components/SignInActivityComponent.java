/*
 * Dagger subcomponent returned by AppComponent.plus(SignInModule) that injects SignInActivity,
 * with SignInPresenter as its HasPresenter type.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.SignInModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.authorization.signin.SignInActivity;
import com.calterel.ui.authorization.signin.SignInPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        SignInModule.class
})
public interface SignInActivityComponent extends HasPresenter<SignInPresenter> {

    // Populates the activity's @Inject members from SignInModule and the singleton graph.
    void inject(SignInActivity signInActivity);
}
