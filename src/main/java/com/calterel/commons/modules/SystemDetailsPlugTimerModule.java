/*
 * Declares one Dagger binding that builds SystemDetailsHeimanPlugTimerPresenter with no
 * dependencies; @ActivityScope makes a component of that scope reuse a single instance.
 */
package com.calterel.commons.modules;

import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SystemDetailsPlugTimerModule {

    @Provides
    @ActivityScope
    public SystemDetailsHeimanPlugTimerPresenter provideSystemDetailsHeimanPlugTimerPresenter() {
        return new SystemDetailsHeimanPlugTimerPresenter();
    }
}
