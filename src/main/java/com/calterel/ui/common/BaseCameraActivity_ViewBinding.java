package com.calterel.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * ButterKnife binding for BaseCameraActivity: the toolbar is optional (@Nullable), so a layout
 * without one binds it as null. Subclass bindings such as CameraLiveViewActivity_ViewBinding extend
 * it.
 */
public class BaseCameraActivity_ViewBinding implements Unbinder {
  private BaseCameraActivity target;

  /**
   * Binds against the window's decor view, so the activity's content must already be set.
   */
  @UiThread
  public BaseCameraActivity_ViewBinding(BaseCameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCameraActivity_ViewBinding(BaseCameraActivity target, View source) {
    this.target = target;

    // Null when the layout has no toolbar id, so code in the activity must check it before use.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCameraActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
