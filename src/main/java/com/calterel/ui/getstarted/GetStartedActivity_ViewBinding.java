/*
 * Binds the toolbar, progress seek bar and view pager of a GetStartedActivity to its fields by
 * view id, and nulls them again on unbind. The one-argument constructor searches the window's
 * decor view. Each lookup throws if the view is missing or has the wrong type.
 */
package com.calterel.ui.getstarted;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class GetStartedActivity_ViewBinding implements Unbinder {
  private GetStartedActivity target;

  public GetStartedActivity_ViewBinding(GetStartedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetStartedActivity_ViewBinding(GetStartedActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", SeekBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    GetStartedActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.viewPager = null;
  }
}
