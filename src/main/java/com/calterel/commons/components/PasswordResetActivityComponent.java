/*
 * Dagger subcomponent made by AppComponent.plus(PasswordResetModule), whose graph combines
 * PasswordResetModule with the parent's singleton bindings to inject PasswordResetActivity.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.PasswordResetModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.authorization.resetpassword.PasswordResetActivity;
import com.calterel.ui.authorization.resetpassword.PasswordResetPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        PasswordResetModule.class
})
public interface PasswordResetActivityComponent extends HasPresenter<PasswordResetPresenter> {

    // Member injection fills the activity's @Inject fields and methods from that combined graph.
    void inject(PasswordResetActivity activity);
}
