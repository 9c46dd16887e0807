/*
 * Binds the views of one camera preview item to a CameraMultiPreviewActivity.CameraViewHolder by
 * id under the item's root view, and nulls those fields again on unbind. It attaches no listeners;
 * the activity sets those itself.
 */
package com.calterel.ui.system.details.easyn.multi;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.tutk.IOTC.Monitor;

public class CameraMultiPreviewActivity$CameraViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is null after unbind, which makes a second unbind throw.
   */
  private CameraMultiPreviewActivity.CameraViewHolder target;

  public CameraMultiPreviewActivity$CameraViewHolder_ViewBinding(CameraMultiPreviewActivity.CameraViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not the expected class,
    // and names the field in the message.
    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'cameraContainer'", RelativeLayout.class);
    target.monitor = Utils.findRequiredViewAsType(source, R.id.monitor, "field 'monitor'", Monitor.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'overlay'", ViewAnimator.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.btnSettings = Utils.findRequiredViewAsType(source, R.id.btn_settings, "field 'btnSettings'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraMultiPreviewActivity.CameraViewHolder target = this.target;
    // A repeated unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraContainer = null;
    target.monitor = null;
    target.overlay = null;
    target.tvName = null;
    target.tvUid = null;
    target.btnSettings = null;
  }
}
