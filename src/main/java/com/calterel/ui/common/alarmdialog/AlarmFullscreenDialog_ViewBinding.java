/*
 * Links AlarmFullscreenDialog's view fields to views looked up by ID in an inflated layout, and
 * unlinks them later. The constructor finds each of the six IDs in source and stores the view in
 * the matching field of target. A missing view, or one of the wrong type, throws. unbind nulls the
 * same fields and may run only once.
 */
package com.calterel.ui.common.alarmdialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.LoadingView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AlarmFullscreenDialog_ViewBinding implements Unbinder {
  private AlarmFullscreenDialog target;

  public AlarmFullscreenDialog_ViewBinding(AlarmFullscreenDialog target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'loadingView'", LoadingView.class);
    target.marginLayout = Utils.findRequiredViewAsType(source, R.id.margin_layout, "field 'marginLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    // clickView is declared as a plain View, so no type check applies.
    target.clickView = Utils.findRequiredView(source, R.id.v_click, "field 'clickView'");
    target.iconSmall = Utils.findRequiredViewAsType(source, R.id.icon_small, "field 'iconSmall'", FloatingActionButton.class);
    target.iconNormal = Utils.findRequiredViewAsType(source, R.id.icon_normal, "field 'iconNormal'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    AlarmFullscreenDialog target = this.target;
    // target was nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.marginLayout = null;
    target.recyclerView = null;
    target.clickView = null;
    target.iconSmall = null;
    target.iconNormal = null;
  }
}
