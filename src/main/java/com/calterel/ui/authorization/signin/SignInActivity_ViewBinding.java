/*
 * Connects SignInActivity's @BindView fields and @OnClick methods to the views of its layout. The
 * constructor looks up each view by id, assigns the activity's fields and wraps the three click
 * handlers in debouncing listeners. unbind undoes all of this and may run only once.
 */
package com.calterel.ui.authorization.signin;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View errorConnectionButton;

  private View forgotPasswordButton;

  private View signInButton;

  public SignInActivity_ViewBinding(SignInActivity target) {
    // With no explicit root, views are looked up in the activity's window decor view, so this must
    // run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent, and the typed variants also throw if the
    // view has another class. The quoted text names the field or method in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tilLogin = Utils.findRequiredViewAsType(source, R.id.til_login, "field 'tilLogin'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.errorConnectionLayout = Utils.findRequiredView(source, R.id.layout_error_connection, "field 'errorConnectionLayout'");
    view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRefreshClick'");
    errorConnectionButton = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_forgot_password, "method 'onForgotPasswordClick'");
    forgotPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sign_in, "method 'onSignInClick'");
    signInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarShadow = null;
    target.scrollView = null;
    target.tilLogin = null;
    target.tilPassword = null;
    target.errorConnectionLayout = null;

    // Removing the listeners stops clicks from reaching the activity after its fields are nulled.
    errorConnectionButton.setOnClickListener(null);
    errorConnectionButton = null;
    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
    signInButton.setOnClickListener(null);
    signInButton = null;
  }
}
