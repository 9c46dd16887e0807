/*
 * Wires the Weconn plug choose fragment to its inflated layout. The constructor looks up each
 * required view by id and stores it in the fragment's fields: the toolbar shadow, the scroll view,
 * the list, the texts and the three panels. It then attaches click listeners that call the
 * fragment's handlers for confirm, connect, back, back to list and try again. Unbind reverses
 * this: it nulls the fragment's fields and removes every listener it attached, and it can run only
 * once.
 */
package com.calterel.ui.getstarted.weconn;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * Binds the Weconn plug choose page: its list, the choose, connect and not-connected panels and
 * their buttons.
 */
public class GetStartedWeconnPlugChooseFragment_ViewBinding implements Unbinder {
  private GetStartedWeconnPlugChooseFragment target;

  /**
   * These views are kept only so that unbind can remove the listeners set on them; the fragment
   * has no field for most of them.
   */
  private View btConfirmView;
  private View btConnectView;
  private View ivBackView;
  private View btBackView;
  private View btTryAgainView;

  public GetStartedWeconnPlugChooseFragment_ViewBinding(
      final GetStartedWeconnPlugChooseFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tvChosenWifi = Utils.findRequiredViewAsType(source, R.id.tv_chosen_wifi, "field 'tvChosenWifi'", TextView.class);
    target.layoutHubs = Utils.findRequiredViewAsType(source, R.id.layout_hubs, "field 'layoutHubs'", LinearLayout.class);
    // The confirm button is both a fragment field and a click target, so it is looked up once as a
    // plain View and then cast to Button; a missing id or a wrong type throws here.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onConfirmClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled, so onConfirmClick does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.tvHubInfo = Utils.findRequiredViewAsType(source, R.id.tv_hub_info, "field 'tvHubInfo'", TextView.class);
    target.layoutChoose = Utils.findRequiredView(source, R.id.layout_choose, "field 'layoutChoose'");
    target.layoutConnect = Utils.findRequiredView(source, R.id.layout_connect, "field 'layoutConnect'");
    target.layoutNotConnected = Utils.findRequiredView(source, R.id.layout_not_connected, "field 'layoutNotConnected'");
    // These buttons have no matching field on the fragment, so only the listener is set, and the
    // view is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.btConnect, "method 'onConnectClick'");
    btConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btBack, "method 'onBackToListClick'");
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btTryAgain, "method 'onTryAgainConnectClick'");
    btTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainConnectClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedWeconnPlugChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Emptying target before clearing the fields is what makes a repeated unbind throw instead of
    // running twice.
    this.target = null;

    target.toolbarShadow = null;
    target.scrollView = null;
    target.tvChosenWifi = null;
    target.layoutHubs = null;
    target.btConfirm = null;
    target.tvHubInfo = null;
    target.layoutChoose = null;
    target.layoutConnect = null;
    target.layoutNotConnected = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which keep a
    // reference to the fragment.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    btConnectView.setOnClickListener(null);
    btConnectView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btBackView.setOnClickListener(null);
    btBackView = null;
    btTryAgainView.setOnClickListener(null);
    btTryAgainView = null;
  }
}
