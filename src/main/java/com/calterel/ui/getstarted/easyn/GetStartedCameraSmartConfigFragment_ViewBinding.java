/*
 * Ties the Wi-Fi page's network-name and password fields to the fragment and sends confirm taps to
 * onConfirmClick. unbind nulls both fields and detaches the listener. Both ids are looked up as
 * TextInputLayout, so a missing view or one of another type at either id makes binding throw. A
 * second unbind throws.
 */
package com.calterel.ui.getstarted.easyn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the camera Wi-Fi page's two fields and its confirm button.
 */
public class GetStartedCameraSmartConfigFragment_ViewBinding implements Unbinder {
  private GetStartedCameraSmartConfigFragment target;

  private View btConfirmView;

  public GetStartedCameraSmartConfigFragment_ViewBinding(
      final GetStartedCameraSmartConfigFragment target, View source) {
    this.target = target;

    View view;
    target.tilWifiSsid = Utils.findRequiredViewAsType(source, R.id.til_wifi_ssid, "field 'tilWifiSsid'", TextInputLayout.class);
    target.tilWifiPassword = Utils.findRequiredViewAsType(source, R.id.til_wifi_password, "field 'tilWifiPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onConfirmClick'");
    // The only reference to the confirm button, kept so unbind can clear its listener.
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedCameraSmartConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check.
    this.target = null;

    target.tilWifiSsid = null;
    target.tilWifiPassword = null;

    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
