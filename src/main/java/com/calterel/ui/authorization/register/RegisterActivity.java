/*
 * Acts as the view half of an MVP pair for the sign-up form. A tap reads the three fields and
 * passes them to the presenter's verify, which either reports field errors back or calls verified,
 * and verified starts register. The request then runs through showProgress and hideProgress and
 * ends in registered, showServerError, showError or showConnectionError. The connection error
 * layout's button retries the whole flow with the fields' current text, and a toolbar shadow fades
 * in while the form is scrolled away from the top.
 */
package com.calterel.ui.authorization.register;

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
import com.calterel.R;
import com.calterel.commons.components.RegisterActivityComponent;
import com.calterel.commons.modules.RegisterModule;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.authorization.signin.SignInActivity;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Screen for creating a new account with e-mail, name and password; input checks and the network
 * call live in RegisterPresenter. On success it leads to the sign-in screen.
 */
public class RegisterActivity extends BaseMvpActivity<RegisterActivityComponent, RegisterPresenter> implements RegisterView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.til_login)
    TextInputLayout tilEmail;
    @BindView(R.id.til_name)
    TextInputLayout tilName;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.layout_error_connection)
    View errorConnectionLayout;

    LoadingFullscreenDialog loadingFullscreenDialog;

    /**
     * Hides the error layout first, so a retry that fails again shows it anew; then repeats the
     * register tap, rereading the fields.
     */
    @OnClick(R.id.error_connection_button)
    void onRefreshClick() {
        hideConnectionError();
        onRegisterClick();
    }

    @OnClick(R.id.bt_register)
    void onRegisterClick() {
        KeyboardUtil.hideKeyboard(this);
        // Each TextInputLayout must wrap an EditText, since getEditText() is used without a null
        // check.
        getPresenter().verify(tilEmail.getEditText().getText().toString(),
                tilName.getEditText().getText().toString(),
                tilPassword.getEditText().getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so the base class must have set
        // the layout and bound them by now.
        super.onCreate(savedInstanceState);

        // Starts hidden to match an unscrolled form; onStart corrects it when the screen returns
        // already scrolled.
        toolbarShadow.setAlpha(0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.label_title_register));
        toolbar.setNavigationOnClickListener(v -> finish());
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(materialMenu);

        if (scrollView != null) {
            // The cast picks NestedScrollView's own listener type; a bare lambda with these five
            // parameters would also fit View.OnScrollChangeListener, making the call ambiguous.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0)
                    showToolbarShadow();
                else hideToolbarShadow();
            });
        }

        // Each field's error clears as soon as the user edits it.
        clearErrorOnEdit(tilEmail);
        clearErrorOnEdit(tilName);
        clearErrorOnEdit(tilPassword);
    }

    /**
     * Only afterTextChanged acts; it fires on every change, including deleting text, and removes
     * that field's error.
     */
    private void clearErrorOnEdit(TextInputLayout textInputLayout) {
        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textInputLayout.setError(null);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // The shadow is reset while the screen is hidden, and onStart sets it again from the
        // scroll position.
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

    /**
     * A fade-in starts only from fully hidden. Setting alpha to 0.01 at once makes later calls
     * during the 150 ms animation fail the zero check, so a stream of scroll events does not
     * restart it.
     */
    public void showToolbarShadow() {
        if (toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(1).setDuration(150).start();
        }
    }

    public void hideToolbarShadow() {
        // Fades out over 150 ms from any visible alpha; a call while the shadow is already at 0
        // does nothing.
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(0).setDuration(150).start();
        }
    }

    @Override
    public RegisterActivityComponent setupComponent() {
        // This screen's dependency component is made as a child of the app-wide one, extended with
        // a RegisterModule.
        return getAppComponent().plus(new RegisterModule());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void showEmailError(String string) {
        // The error shows until the next edit of this field, when the watcher from
        // clearErrorOnEdit removes it.
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(string);
    }

    @Override
    public void showNameError(String string) {
        tilName.setErrorEnabled(true);
        tilName.setError(string);
    }

    @Override
    public void showPasswordError(String string) {
        tilPassword.setErrorEnabled(true);
        tilPassword.setError(string);
    }

    @Override
    public void verified(String email, String name, String password) {
        // The presenter calls this only when all three checks passed, and passes the name already
        // trimmed, so register gets the trimmed name rather than the raw field text.
        getPresenter().register(email, name, password);
    }

    /**
     * The account exists now; the user is told so and then signs in with it.
     */
    @Override
    public void registered() {
        // Not cancelable, so OK is the only way out; it opens sign-in and finishes this screen so
        // Back does not return to the filled form.
        new MaterialDialog.Builder(this)
                .content(R.string.label_info_registered)
                .cancelable(false)
                .positiveText(R.string.label_button_ok)
                .onPositive((dialog, which) -> {
                    startActivity(new Intent(RegisterActivity.this, SignInActivity.class));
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
        // A new dialog is made for each request; hideProgress dismisses the one stored here and
        // does nothing if none was ever shown.
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_registering));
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
        // Shows the given text under a generic problem title; RegisterPresenter uses it for an
        // HTTP 400 reply.
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(errorRes)
                .positiveText(R.string.label_button_ok)
                .show();
    }
}
