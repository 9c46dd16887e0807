/*
 * Screen where the user sets a new password by entering an email, a verification code and the new
 * password. A send click hides the keyboard and passes the raw field text to the presenter's
 * verify. The presenter either marks the bad fields through the show*Error callbacks or calls
 * verified, which hands the same values back to the presenter's send. A successful send ends in
 * reseted, which opens the confirmation screen. The email is prefilled from App, the code comes
 * from the opening link, and a toolbar shadow fades in while the form is scrolled away from the
 * top.
 */
package com.calterel.ui.authorization.resetpassword;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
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
import com.calterel.commons.components.PasswordResetActivityComponent;
import com.calterel.commons.modules.PasswordResetModule;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordResetActivity extends BaseMvpActivity<PasswordResetActivityComponent, PasswordResetPresenter> implements PasswordResetView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.til_login)
    TextInputLayout tilEmail;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.til_code)
    TextInputLayout tilCode;
    @BindView(R.id.layout_error_connection)
    View errorConnectionLayout;

    LoadingFullscreenDialog loadingFullscreenDialog;

    /**
     * Retry from the connection-error panel. It hides the panel and runs the whole
     * validate-then-send path again, so any fields edited in the meantime are checked again.
     */
    @OnClick(R.id.error_connection_button)
    void onRefreshClick() {
        hideConnectionError();
        onSendClick();
    }

    @OnClick(R.id.bt_send)
    void onSendClick() {
        KeyboardUtil.hideKeyboard(this);
        // Text is passed untrimmed and unchecked. All validation happens in the presenter's
        // verify.
        getPresenter().verify(tilEmail.getEditText().getText().toString(),
                tilCode.getEditText().getText().toString(),
                tilPassword.getEditText().getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the shadow fully hidden, because showToolbarShadow only begins a fade when alpha
        // is exactly 0.
        toolbarShadow.setAlpha(0);

        tilEmail.getEditText().setText(App.getUserEmail());

        Uri data = getIntent().getData();

        // The verification code is the last path segment of the opening link.
        if (data != null) {
            // For example, a link whose path ends in /reset/abc123 fills the code field with
            // abc123.
            tilCode.getEditText().setText(data.getPathSegments().get(data.getPathSegments().size() - 1));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.label_title_reset_password));
        toolbar.setNavigationOnClickListener(v -> finish());
        // Thin white arrow icon for the navigation button; the listener above makes it finish the
        // screen.
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(materialMenu);

        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Any positive vertical offset shows the shadow, and returning to the top
                    // hides it. Repeated calls on every scroll step do little because both methods
                    // check the current alpha first.
                    if (scrollY > 0)
                        showToolbarShadow();
                    else hideToolbarShadow();
                }
            });
        }

        tilEmail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the email error on any edit, so an old validation message does not stay
                // while the user types. The code and password fields have no such listener, so
                // their errors stay until the next send.
                tilEmail.setError(null);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shadow is hidden on stop, and onStart restores it from the current scroll offset.
        if (scrollView != null)
            hideToolbarShadow();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (scrollView != null)
            if (scrollView.getScrollY() > 0)
                showToolbarShadow();
            else hideToolbarShadow();
    }

    public void showToolbarShadow() {
        // A fade starts only from fully hidden. Alpha is set to 0.01 before animating, so a second
        // call during the fade sees a nonzero alpha and does nothing.
        if (toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(1).setDuration(150).start();
        }
    }

    public void hideToolbarShadow() {
        // Any nonzero alpha, including part-way through a fade-in, starts a 150 ms fade-out.
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(0).setDuration(150).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public PasswordResetActivityComponent setupComponent() {
        // Creates this screen's component by extending the app component with PasswordResetModule.
        return getAppComponent().plus(new PasswordResetModule());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_new_password;
    }

    @Override
    public void showEmailError(String string) {
        // Enables the layout's error area and then sets the message. The same two steps are used
        // for all three fields.
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(string);
    }

    @Override
    public void showVerifyCodeError(String string) {
        tilCode.setErrorEnabled(true);
        tilCode.setError(string);
    }

    @Override
    public void showPasswordError(String string) {
        tilPassword.setErrorEnabled(true);
        tilPassword.setError(string);
    }

    @Override
    public void verified(String email, String verifycode, String password) {
        // Called by the presenter only after all three fields pass verify. It sends the same
        // values straight back to the presenter's send.
        getPresenter().send(email, verifycode, password);
    }

    @Override
    public void reseted() {
        loadingFullscreenDialog.dismiss();
        // Opens the success screen and finishes this one, so pressing back does not return to the
        // filled form.
        startActivity(new Intent(this, PasswordResetedActivity.class));
        finish();
    }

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
        // A new dialog is built on each call and replaces the field, so hideProgress dismisses the
        // most recent one.
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_sending));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_home);
        loadingFullscreenDialog.show(getSupportFragmentManager(), "LoadingFullscreenDialog");
    }

    @Override
    public void hideProgress() {
        // The null check covers hideProgress being called before any showProgress.
        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
        }
    }

    @Override
    public void showError(String errorRes) {
        // Modal error with a fixed title and a single OK button. The message text is passed in
        // already resolved.
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(errorRes)
                .positiveText(R.string.label_button_ok)
                .show();
    }
}
