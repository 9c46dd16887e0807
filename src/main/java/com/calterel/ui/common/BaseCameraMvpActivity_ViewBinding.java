package com.calterel.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * ButterKnife binding for BaseCameraMvpActivity: the toolbar is optional (@Nullable), so a layout
 * without one binds it as null. Subclass bindings such as CameraSettingsActivity_ViewBinding extend
 * it.
 */
public class BaseCameraMvpActivity_ViewBinding implements Unbinder {
  private BaseCameraMvpActivity target;

  /**
   * Looks the views up in the decor view, so setContentView must have run first.
   */
  @UiThread
  public BaseCameraMvpActivity_ViewBinding(BaseCameraMvpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCameraMvpActivity_ViewBinding(BaseCameraMvpActivity target, View source) {
    this.target = target;

    // Camera screens without a toolbar still bind; the field is then null and every use must allow
    // for that.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCameraMvpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
