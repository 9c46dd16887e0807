/*
 * Wires the AP Wi-Fi fragment to its layout. It stores the four panels, both text fields and the
 * network name label in the fragment's fields. It attaches debounced click listeners for confirm,
 * the two Wi-Fi settings buttons and try again. Unbind nulls those fields and removes the
 * listeners; it can run only once per binding.
 */
package com.calterel.ui.getstarted.weconn;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the AP Wi-Fi page's panels, fields and buttons; both Wi-Fi settings buttons share one
 * handler.
 */
public class GetStartedWeconnWifiAPFragment_ViewBinding implements Unbinder {
  private GetStartedWeconnWifiAPFragment target;

  /**
   * The buttons are kept here, not on the fragment, only so that unbind can remove their
   * listeners.
   */
  private View btConfirmView;
  private View btConnectAPView;
  private View btConnectView;
  private View btTryAgainView;

  public GetStartedWeconnWifiAPFragment_ViewBinding(final GetStartedWeconnWifiAPFragment target,
      View source) {
    this.target = target;

    View view;
    target.layoutData = Utils.findRequiredView(source, R.id.layout_data, "field 'layoutData'");
    target.layoutConnectAP = Utils.findRequiredView(source, R.id.layout_connect_ap, "field 'layoutConnectAP'");
    target.layoutConnect = Utils.findRequiredView(source, R.id.layout_connect, "field 'layoutConnect'");
    target.layoutNoPlugs = Utils.findRequiredView(source, R.id.layout_no_plugs, "field 'layoutNoPlugs'");
    target.tilWifiSsid = Utils.findRequiredViewAsType(source, R.id.til_wifi_ssid, "field 'tilWifiSsid'", TextInputLayout.class);
    target.tilWifiPassword = Utils.findRequiredViewAsType(source, R.id.til_wifi_password, "field 'tilWifiPassword'", TextInputLayout.class);
    target.tvWifiSsid = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'tvWifiSsid'", TextView.class);
    // The lookup throws if the layout lacks bt_confirm, so a layout without any of these ids fails
    // at bind time, not at the first click.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onConfirmClick'");
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // bt_connect_ap and bt_connect are separate views with separate listeners, but both call
    // onConnectClick, which opens the Wi-Fi settings.
    view = Utils.findRequiredView(source, R.id.bt_connect_ap, "method 'onConnectClick'");
    btConnectAPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_connect, "method 'onConnectClick'");
    btConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_try_again, "method 'onTryAgainClick'");
    btTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedWeconnWifiAPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Emptying target first makes a second unbind throw instead of nulling fields twice.
    this.target = null;

    target.layoutData = null;
    target.layoutConnectAP = null;
    target.layoutConnect = null;
    target.layoutNoPlugs = null;
    target.tilWifiSsid = null;
    target.tilWifiPassword = null;
    target.tvWifiSsid = null;

    // Removing the listeners drops the views' references to the listeners, which hold the
    // fragment.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    btConnectAPView.setOnClickListener(null);
    btConnectAPView = null;
    btConnectView.setOnClickListener(null);
    btConnectView = null;
    btTryAgainView.setOnClickListener(null);
    btTryAgainView = null;
  }
}
