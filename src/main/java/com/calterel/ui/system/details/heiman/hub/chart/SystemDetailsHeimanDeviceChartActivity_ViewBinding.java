/*
 * Connects the chart activity's view fields to the views in its layout by id and clears them again
 * on unbind. Both constructors fill every bound field at once, and unbind may be called only once.
 */
package com.calterel.ui.system.details.heiman.hub.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.tabs.TabLayout;

public class SystemDetailsHeimanDeviceChartActivity_ViewBinding implements Unbinder {
    private SystemDetailsHeimanDeviceChartActivity target;

    public SystemDetailsHeimanDeviceChartActivity_ViewBinding(SystemDetailsHeimanDeviceChartActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public SystemDetailsHeimanDeviceChartActivity_ViewBinding(SystemDetailsHeimanDeviceChartActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class. The message names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        // Bound as a plain View, so no type check is made for this field.
        target.tabLayoutContainer = Utils.findRequiredView(source, R.id.tab_layout_container, "field 'tabLayoutContainer'");
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SystemDetailsHeimanDeviceChartActivity target = this.target;
        // A second unbind fails here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding its views after unbind.
        target.toolbar = null;
        target.title = null;
        target.icon = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.tabLayoutContainer = null;
        target.pbLoading = null;
    }
}
