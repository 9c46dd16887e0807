/*
 * Connects three SceneFragment fields to views in the fragment's layout by ID, and clears them
 * again on unbind. findRequiredViewAsType fails with an exception that names the field when a view
 * is missing or has another type. A second unbind throws IllegalStateException.
 */
package com.calterel.ui.scene;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.TintAppCompatButton;

public class SceneFragment_ViewBinding implements Unbinder {
  private SceneFragment target;

  public SceneFragment_ViewBinding(SceneFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_items, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ConstraintLayout.class);
    target.buttonChangeAllSceneStatus = Utils.findRequiredViewAsType(source, R.id.bt_mode_all, "field 'buttonChangeAllSceneStatus'", TintAppCompatButton.class);
  }

  @Override
  public void unbind() {
    SceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.buttonChangeAllSceneStatus = null;
  }
}
