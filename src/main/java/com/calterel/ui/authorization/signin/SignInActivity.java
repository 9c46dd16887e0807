/*
 * Sign-in screen that collects a login and password, passes them to SignInPresenter and reacts to
 * the presenter's callbacks. A tap on sign-in, or on retry in the connection-error panel, sends
 * both fields to verifyLogin. The presenter either marks bad fields or calls verified, which asks
 * it to log in. Progress, error dialogs and the connection-error panel are shown through the
 * SignInView methods, and signedIn opens the next screen and clears the task. Separately, a shadow
 * under the toolbar fades in once the form is scrolled and fades out again at the top.
 */
package com.calterel.ui.authorization.signin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.SignInActivityComponent;
import com.calterel.commons.modules.SignInModule;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.authorization.remindpassword.PasswordRemindActivity;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.main.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

public class SignInActivity extends BaseMvpActivity<SignInActivityComponent, SignInPresenter>
        implements SignInView {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_shadow) View toolbarShadow;
    @BindView(R.id.scroll_view) NestedScrollView scrollView;
    @BindView(R.id.til_login) TextInputLayout tilLogin;
    @BindView(R.id.til_password) TextInputLayout tilPassword;
    @BindView(R.id.layout_error_connection) View errorConnectionLayout;
    /**
     * A new dialog is created on every showProgress call. hideProgress dismisses the last one
     * created and does nothing before the first.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;

    @Override
    public void showConnectionError() {
        errorConnectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectionError() {
        errorConnectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_signing_in));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_home);
        loadingFullscreenDialog.show(getSupportFragmentManager(), "LoadingFullscreenDialog");
    }

    @Override
    public void hideProgress() {
        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(message)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void showLoginError(String error) {
        tilLogin.setError(error);
    }

    @Override
    public void showPasswordError(String error) {
        tilPassword.setError(error);
    }

    @Override
    public void signedIn() {
        // Users who have finished the get-started flow go straight to MainActivity, and others go
        // to GetStartedActivity. finishAffinity then removes this screen and the ones below it in
        // the task, so Back does not return to sign-in.
        startActivity(new Intent(this, App.isGetStartedFinished() ? MainActivity.class : GetStartedActivity.class));
        finishAffinity();
    }

    @Override
    public void verified(String login, String password) {
        // The presenter calls this only after both fields pass verifyLogin, so login always
        // receives values that have passed the local checks.
        getPresenter().login(login, password);
    }

    @OnClick(R.id.error_connection_button)
    void onRefreshClick() {
        // The panel is hidden before retrying, so it reappears only if the new attempt fails with
        // a connection error again.
        hideConnectionError();
        onSignInClick();
    }

    @OnClick(R.id.bt_forgot_password)
    void onForgotPasswordClick() {
        startActivity(new Intent(this, PasswordRemindActivity.class));
    }

    @OnClick(R.id.bt_sign_in)
    void onSignInClick() {
        KeyboardUtil.hideKeyboard(this);
        // Reads the current text of both fields on each tap. Empty fields still go to verifyLogin,
        // which flags them: an empty email fails the pattern and an empty password has length 0.
        getPresenter().verifyLogin(
                tilLogin.getEditText().getText().toString(),
                tilPassword.getEditText().getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shadow starts fully transparent because showToolbarShadow only animates in from an
        // alpha of exactly 0.
        toolbarShadow.setAlpha(0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.label_title_sign_in));
        toolbar.setNavigationOnClickListener(v -> finish());

        MaterialMenuDrawable materialMenu =
                new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(materialMenu);

        if (scrollView != null) {
            // Any scroll offset above 0 shows the shadow, and returning to the top hides it.
            // Repeated events in the same state are ignored by the show and hide methods.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0) {
                    showToolbarShadow();
                } else {
                    hideToolbarShadow();
                }
            });
        }

        // Pre-fills the login field from App.getUserEmail() when that value is non-empty. The
        // presenter stores the login there after a successful sign-in.
        if (!TextUtils.isEmpty(App.getUserEmail())) {
            tilLogin.getEditText().setText(App.getUserEmail());
        }

        tilLogin.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error set by showLoginError, so the message goes away once
                // the user starts correcting the field.
                tilLogin.setError(null);
            }
        });

        tilPassword.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password error is cleared on every edit, in the same way.
                tilPassword.setError(null);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shadow is faded out while the screen is stopped, and onStart restores it from the
        // scroll position.
        if (scrollView != null) {
            hideToolbarShadow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (scrollView != null) {
            // Re-syncs the shadow with wherever the form is scrolled now.
            if (scrollView.getScrollY() > 0) {
                showToolbarShadow();
            } else {
                hideToolbarShadow();
            }
        }
    }

    public void showToolbarShadow() {
        if (toolbarShadow != null) {
            // The check for exactly 0 stops repeated scroll events from restarting the fade. Alpha
            // is bumped to 0.01 first, so another call during the 150 ms fade is also ignored.
            if (toolbarShadow.getAlpha() == 0f) {
                toolbarShadow.setAlpha(0.01f);
                toolbarShadow.clearAnimation();

                toolbarShadow.animate()
                        .alpha(1)
                        .setDuration(150)
                        .start();
            }
        }
    }

    public void hideToolbarShadow() {
        if (toolbarShadow != null) {
            // Any non-zero alpha, including a fade-in still running, is faded to 0 over 150 ms. At
            // 0 the call does nothing.
            if (toolbarShadow.getAlpha() > 0f) {
                toolbarShadow.clearAnimation();

                toolbarShadow.animate()
                        .alpha(0)
                        .setDuration(150)
                        .start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public SignInActivityComponent setupComponent() {
        // Builds this screen's injection component as a subcomponent of the app component, using a
        // SignInModule.
        return getAppComponent().plus(new SignInModule());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_sign_in;
    }
}
