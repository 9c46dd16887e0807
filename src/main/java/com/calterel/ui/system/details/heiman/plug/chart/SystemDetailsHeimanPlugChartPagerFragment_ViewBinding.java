/*
 * Binds the plug chart tab's pager, date label and tab strip from a given root view by id, and
 * clears them once on unbind.
 */
package com.calterel.ui.system.details.heiman.plug.chart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.tabs.TabLayout;

public class SystemDetailsHeimanPlugChartPagerFragment_ViewBinding implements Unbinder {
  private SystemDetailsHeimanPlugChartPagerFragment target;

  /**
   * Marked for the UI thread. It takes the fragment's inflated root as source, since a fragment
   * has no window of its own.
   */
  @UiThread
  public SystemDetailsHeimanPlugChartPagerFragment_ViewBinding(
      SystemDetailsHeimanPlugChartPagerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class.
    target.chartViewPager = Utils.findRequiredViewAsType(source, R.id.chart_view_pager, "field 'chartViewPager'", ViewPager.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.adaptive_tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemDetailsHeimanPlugChartPagerFragment target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartViewPager = null;
    target.tvDate = null;
    target.tabLayout = null;
  }
}
