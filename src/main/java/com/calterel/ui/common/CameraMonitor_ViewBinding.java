/*
 * Binds CameraMonitor's @BindView fields to views found by id under a source view, and routes
 * clicks on the error button to onErrorActionClick. unbind clears every bound field and the click
 * listener. A second call to unbind throws instead of clearing again.
 */
package com.calterel.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.tutk.IOTC.Monitor;

public class CameraMonitor_ViewBinding implements Unbinder {
  private CameraMonitor target;

  /**
   * Keeps the error button view so unbind can remove the click listener it set.
   */
  private View view2131296428;

  @UiThread
  public CameraMonitor_ViewBinding(CameraMonitor target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails with an exception naming the field if the id is
    // missing or the view has the wrong type.
    target.monitor = Utils.findRequiredViewAsType(source, R.id.monitor, "field 'monitor'", Monitor.class);
    target.ivBackgroundImage = Utils.findRequiredViewAsType(source, R.id.iv_background_image, "field 'ivBackgroundImage'", ImageView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'overlay'", ViewAnimator.class);
    target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.tv_error_title, "field 'tvErrorTitle'", TextView.class);
    target.tvErrorDescription = Utils.findRequiredViewAsType(source, R.id.tv_error_description, "field 'tvErrorDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_error_action, "field 'btnErrorAction' and method 'onErrorActionClick'");
    target.btnErrorAction = Utils.castView(view, R.id.btn_error_action, "field 'btnErrorAction'", TextView.class);
    view2131296428 = view;
    // DebouncingOnClickListener lets a burst of near-simultaneous clicks reach onErrorActionClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onErrorActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    CameraMonitor target = this.target;
    // The target is nulled first, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monitor = null;
    target.ivBackgroundImage = null;
    target.overlay = null;
    target.tvErrorTitle = null;
    target.tvErrorDescription = null;
    target.btnErrorAction = null;

    // Removing the listener stops the button's anonymous listener from keeping the cleared target
    // reachable.
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
  }
}
