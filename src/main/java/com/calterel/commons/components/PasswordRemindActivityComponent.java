/*
 * Dagger subcomponent returned by AppComponent.plus(PasswordRemindModule) that injects
 * PasswordRemindActivity with PasswordRemindModule bindings and declares PasswordRemindPresenter
 * through HasPresenter.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.PasswordRemindModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.authorization.remindpassword.PasswordRemindActivity;
import com.calterel.ui.authorization.remindpassword.PasswordRemindPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

/**
 * ActivityScope ties scoped bindings to this subcomponent instance, so a new instance yields new
 * scoped objects.
 */
@ActivityScope
@Subcomponent(modules = {
        PasswordRemindModule.class
})
public interface PasswordRemindActivityComponent extends HasPresenter<PasswordRemindPresenter> {

    void inject(PasswordRemindActivity activity);
}
