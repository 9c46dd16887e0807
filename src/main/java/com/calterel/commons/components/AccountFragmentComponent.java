/*
 * Dagger subcomponent, obtained from AppComponent.plus(AccountModule), that wires AccountModule
 * bindings into an AccountFragment.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.AccountModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.account.AccountFragment;
import com.calterel.ui.account.AccountPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent(modules = {
        AccountModule.class
})
public interface AccountFragmentComponent extends HasPresenter<AccountPresenter> {

    // Fills the fragment's @Inject members from this subcomponent and its parent graph.
    void inject(AccountFragment fragment);

}
