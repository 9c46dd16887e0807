/*
 * Binds AccountFragment's three view fields and wires six card click handlers to its @OnClick
 * methods. unbind undoes both. The constructor must run before the fragment touches any bound
 * field, and unbind may only be called once.
 */
package com.calterel.ui.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * Each clickable view is kept in a field so that unbind can remove its listener.
   */
  private View view7f090103;

  private View view7f090102;

  private View view7f090104;

  private View view7f0900fa;

  private View view7f0900fc;

  private View view7f0900ff;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing; the description string names the field or method in
    // that error.
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.swNotification = Utils.findRequiredViewAsType(source, R.id.sw_notification, "field 'swNotification'", SwitchCompat.class);
    // The offers card is both a field and a click target, so it is looked up once, cast for the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.cv_offers, "field 'ccvOffers' and method 'onOffersClick'");
    target.ccvOffers = Utils.castView(view, R.id.cv_offers, "field 'ccvOffers'", ClickableCardView.class);
    view7f090103 = view;
    // The debouncing listener drops clicks that arrive in rapid succession, so a double tap does
    // not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOffersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_notifications, "method 'onNotificationClick'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_rate_app, "method 'onRateAppClick'");
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_change_email, "method 'onChangeEmailClick'");
    view7f0900fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_change_password, "method 'onChangePasswordClick'");
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_logout, "method 'onLogoutClick'");
    view7f0900ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
  }

  /**
   * Throws if called a second time. It clears the fragment's fields and detaches every listener,
   * so neither the views nor the fragment stay referenced through the binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.swNotification = null;
    target.ccvOffers = null;

    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
    view7f0900fa.setOnClickListener(null);
    view7f0900fa = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
    view7f0900ff.setOnClickListener(null);
    view7f0900ff = null;
  }
}
