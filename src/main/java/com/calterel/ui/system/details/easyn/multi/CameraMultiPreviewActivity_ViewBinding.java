/*
 * Binds the multi-preview screen's toolbar and camera container to CameraMultiPreviewActivity by
 * id, by default under its window decor view. unbind nulls both fields, and a second unbind throws
 * because target is already null.
 */
package com.calterel.ui.system.details.easyn.multi;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class CameraMultiPreviewActivity_ViewBinding implements Unbinder {
  private CameraMultiPreviewActivity target;

  public CameraMultiPreviewActivity_ViewBinding(CameraMultiPreviewActivity target) {
    // Uses the decor view, so it must run after setContentView, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public CameraMultiPreviewActivity_ViewBinding(CameraMultiPreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutCameras = Utils.findRequiredViewAsType(source, R.id.layout_cameras, "field 'layoutCameras'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CameraMultiPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutCameras = null;
  }
}
