/*
 * Dagger subcomponent made by AppComponent.plus(SystemDetailsHeimanPlugChartModule) that injects
 * SystemDetailsHeimanPlugChartPagerFragment and is typed as HasPresenter of
 * SystemDetailsHeimanPlugChartPresenter.
 */
package com.calterel.commons.components;

import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule;
import com.calterel.commons.scopes.ActivityScope;
import com.calterel.ui.system.details.heiman.plug.chart.SystemDetailsHeimanPlugChartPagerFragment;
import com.calterel.ui.system.details.heiman.plug.chart.SystemDetailsHeimanPlugChartPresenter;
import com.merhold.mvplibrary.HasPresenter;

import dagger.Subcomponent;

/**
 * The injection target is a fragment, yet the scope is ActivityScope, so scoped bindings last as
 * long as this subcomponent instance.
 */
@ActivityScope
@Subcomponent(modules = {
        SystemDetailsHeimanPlugChartModule.class
})
public interface SystemDetailsHeimanPlusChartComponent extends HasPresenter<SystemDetailsHeimanPlugChartPresenter> {

    void inject(SystemDetailsHeimanPlugChartPagerFragment plugChartPagerFragment);
}
