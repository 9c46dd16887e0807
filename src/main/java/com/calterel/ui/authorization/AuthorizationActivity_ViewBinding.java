/*
 * Wires AuthorizationActivity's annotated fields and click handlers to views found by id, and
 * releases them in unbind. The constructor looks up each view in the given source and fails if a
 * required view is missing or of the wrong type. It attaches debouncing click listeners that call
 * onRegisterClick and onLoginClick. The clicked views are kept in their own fields so that unbind
 * can detach those listeners after clearing the activity's fields.
 */
package com.calterel.ui.authorization;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class AuthorizationActivity_ViewBinding implements Unbinder {
  private AuthorizationActivity target;

  private View buttonRegisterView;
  private View buttonLoginView;

  public AuthorizationActivity_ViewBinding(AuthorizationActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AuthorizationActivity_ViewBinding(final AuthorizationActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivLogoName = Utils.findRequiredViewAsType(source, R.id.iv_logo_name, "field 'ivLogoName'", ImageView.class);
    target.layoutButtons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'layoutButtons'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'buttonRegister' and method 'onRegisterClick'");
    target.buttonRegister = Utils.castView(view, R.id.bt_register, "field 'buttonRegister'", Button.class);
    buttonRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'buttonLogin' and method 'onLoginClick'");
    target.buttonLogin = Utils.castView(view, R.id.bt_login, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    AuthorizationActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.ivLogoName = null;
    target.layoutButtons = null;
    target.buttonRegister = null;
    target.buttonLogin = null;

    // Listeners are removed through the kept view references, because the activity's button fields
    // were just set to null.
    buttonRegisterView.setOnClickListener(null);
    buttonRegisterView = null;
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
  }
}
