/*
 * Acts as the view half of an MVP pair for the forgot-password form. The send button passes the
 * e-mail to the presenter's verify, and the verified callback starts the send request. Progress,
 * field error, server and connection errors and the final reminded step are all shown through the
 * view methods below. The field is filled in advance from the e-mail App holds, the connection
 * error layout's button retries with the current text, and the toolbar shadow follows the scroll
 * position.
 */
package com.calterel.ui.authorization.remindpassword;

import android.content.Intent;
import android.graphics.Color;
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
import com.calterel.commons.components.PasswordRemindActivityComponent;
import com.calterel.commons.modules.PasswordRemindModule;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.authorization.resetpassword.PasswordResetActivity;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.google.android.material.textfield.TextInputLayout;

/**
 * "Forgot password" screen: asks the server to mail a verification code to the given e-mail, then
 * leads to the screen where the code and a new password are entered.
 */
public class PasswordRemindActivity extends BaseMvpActivity<PasswordRemindActivityComponent, PasswordRemindPresenter> implements PasswordRemindView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.til_login)
    TextInputLayout tilEmail;
    @BindView(R.id.layout_error_connection)
    View errorConnectionLayout;

    LoadingFullscreenDialog loadingFullscreenDialog;

    @OnClick(R.id.error_connection_button)
    void onRefreshClick() {
        // Hidden before the retry, so a repeated failure shows the layout again.
        hideConnectionError();
        onSendClick();
    }

    @OnClick(R.id.bt_send)
    void onSendClick() {
        KeyboardUtil.hideKeyboard(this);
        // Only asks the presenter to check the address; the request itself starts from verified.
        getPresenter().verify(tilEmail.getEditText().getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bound fields are used right after this call, so the base class must have set the layout
        // and bound them by then.
        super.onCreate(savedInstanceState);

        toolbarShadow.setAlpha(0);

        // Filled in before the text watcher is added below, so the prefill does not trigger the
        // error-clearing watcher.
        tilEmail.getEditText().setText(App.getUserEmail());

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.label_title_remind_password));
        toolbar.setNavigationOnClickListener(v -> finish());
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(materialMenu);

        if (scrollView != null) {
            // The cast picks NestedScrollView's listener type over View's five-parameter one,
            // which a bare lambda would also match.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0)
                    showToolbarShadow();
                else hideToolbarShadow();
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
                // Any edit, deleting text included, removes the error shown by showEmailError.
                tilEmail.setError(null);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset while hidden; onStart restores it from the scroll position.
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
        // A fade-in starts only from fully hidden; the immediate 0.01 keeps repeated scroll events
        // within the 150 ms from restarting it.
        if (toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(1).setDuration(150).start();
        }
    }

    public void hideToolbarShadow() {
        // Fades out from any visible alpha; at 0 the call does nothing.
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(0).setDuration(150).start();
        }
    }

    @Override
    public PasswordRemindActivityComponent setupComponent() {
        // This screen's component is the app-wide one extended with a PasswordRemindModule.
        return getAppComponent().plus(new PasswordRemindModule());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_remind_password;
    }

    @Override
    public void showEmailError(String string) {
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(string);
    }

    @Override
    public void verified(String email) {
        // The e-mail goes on to the presenter's send request from here, not from the button tap.
        getPresenter().send(email);
    }

    /**
     * The code is on its way; the user is told so and then goes on to enter it with a new
     * password (the e-mail's link opens the same screen).
     */
    @Override
    public void reminded() {
        // Without a cancel option, OK is the only way out; it opens the reset screen and finishes
        // this one so Back skips the form.
        new MaterialDialog.Builder(this)
                .content(R.string.label_info_remind_sent)
                .cancelable(false)
                .positiveText(R.string.label_button_ok)
                .onPositive((dialog, which) -> {
                    startActivity(new Intent(PasswordRemindActivity.this, PasswordResetActivity.class));
                    finish();
                })
                .show();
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
        // Each call builds a fresh dialog; hideProgress dismisses the stored one, or does nothing
        // if none was ever shown.
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_sending));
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
    public void showError(String errorRes) {
        // Shows the given text as the dialog's message under a generic problem title.
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(errorRes)
                .positiveText(R.string.label_button_ok)
                .show();
    }
}
