/*
 * Binds the Heiman hub details activity's views into its fields and wires the connection-error
 * retry button to `onRefreshClick`. The single-argument constructor looks views up under the
 * window's decor view, and the two-argument one does the lookups under any given root. `unbind`
 * reverses the work: it nulls every bound field and detaches the click listener, and it may run
 * only once per binding.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.tabs.TabLayout;

public class SystemDetailsHeimanActivity_ViewBinding implements Unbinder {
  private SystemDetailsHeimanActivity target;

  /**
   * Keeps the retry button so that `unbind` can remove the listener this binding installed on it.
   */
  private View view7f09013b;

  @UiThread
  public SystemDetailsHeimanActivity_ViewBinding(SystemDetailsHeimanActivity target) {
    // Uses the window's decor view as the search root, so every id below must be present somewhere
    // in the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemDetailsHeimanActivity_ViewBinding(final SystemDetailsHeimanActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the id is absent or the view is of another type; the
    // quoted text only names the field in that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tabLayoutContainer = Utils.findRequiredView(source, R.id.tab_layout_container, "field 'tabLayoutContainer'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btMode = Utils.findRequiredViewAsType(source, R.id.bt_mode, "field 'btMode'", Button.class);
    target.pbMode = Utils.findRequiredViewAsType(source, R.id.pb_mode, "field 'pbMode'", ProgressBar.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.layoutError = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.alarmsBadge = Utils.findRequiredView(source, R.id.tv_alarms_badge, "field 'alarmsBadge'");
    target.upgradeBadge = Utils.findRequiredView(source, R.id.tv_upgrade_badge, "field 'upgradeBadge'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_details, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRefreshClick'");
    view7f09013b = view;
    // The debouncing listener drops further taps until the main loop has moved on, so a fast
    // double tap triggers only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SystemDetailsHeimanActivity target = this.target;
    // A second call to `unbind` fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.tabLayoutContainer = null;
    target.toolbar = null;
    target.btMode = null;
    target.pbMode = null;
    target.tvDeviceName = null;
    target.layoutError = null;
    target.alarmsBadge = null;
    target.upgradeBadge = null;
    target.swipeRefreshLayout = null;

    // Removing the listener breaks the link from the button back to the activity that the
    // anonymous class holds.
    view7f09013b.setOnClickListener(null);
    view7f09013b = null;
  }
}
