/*
 * Wires GetStartedHeimanWifiFragment's view fields and click handlers to views in its inflated
 * layout, and undoes that wiring on unbind. The constructor, reached through ButterKnife.bind in
 * onCreateView, looks up each id and throws if a view is missing or has the wrong type. The four
 * button views are kept so unbind can detach their listeners after clearing the fragment's fields.
 */
package com.calterel.ui.getstarted.heiman;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

public class GetStartedHeimanWifiFragment_ViewBinding implements Unbinder {
  private GetStartedHeimanWifiFragment target;

  private View btnConfirmView;
  private View btnConnectView;
  private View btnWifiSetupView;
  private View btnTryAgainView;

  @UiThread
  public GetStartedHeimanWifiFragment_ViewBinding(final GetStartedHeimanWifiFragment target,
      View source) {
    this.target = target;

    View view;
    target.layoutConnect = Utils.findRequiredView(source, R.id.layout_connect, "field 'layoutConnect'");
    target.layoutData = Utils.findRequiredView(source, R.id.layout_data, "field 'layoutData'");
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tilWifiSsid = Utils.findRequiredViewAsType(source, R.id.til_wifi_ssid, "field 'tilWifiSsid'", TextInputLayout.class);
    target.tilWifiPassword = Utils.findRequiredViewAsType(source, R.id.til_wifi_password, "field 'tilWifiPassword'", TextInputLayout.class);
    // bt_confirm fills a field and also gets a click listener, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the pending one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.layoutNoHubs = Utils.findRequiredView(source, R.id.layout_no_hubs, "field 'layoutNoHubs'");
    // bt_connect, bt_wifi_setup and bt_try_again have no fragment field, only listeners, so only
    // the local references hold them.
    view = Utils.findRequiredView(source, R.id.bt_connect, "method 'onConnectClick'");
    btnConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wifi_setup, "method 'onWifiSetupClick'");
    btnWifiSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiSetupClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_try_again, "method 'onTryAgainClick'");
    btnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetStartedHeimanWifiFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the check above catch a repeated call.
    this.target = null;

    target.layoutConnect = null;
    target.layoutData = null;
    target.toolbarShadow = null;
    target.scrollView = null;
    target.tilWifiSsid = null;
    target.tilWifiPassword = null;
    target.btnConfirm = null;
    target.layoutNoHubs = null;

    // Removing the listeners stops later clicks from calling into a fragment whose fields are now
    // null.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    btnWifiSetupView.setOnClickListener(null);
    btnWifiSetupView = null;
    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
  }
}
