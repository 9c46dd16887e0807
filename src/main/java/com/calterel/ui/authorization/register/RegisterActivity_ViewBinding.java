/*
 * Finds each view RegisterActivity needs in a root view and writes it into the activity's fields,
 * then makes the retry and register views call onRefreshClick and onRegisterClick. Those two views
 * are kept in fields so unbind can remove their listeners. unbind nulls every field set here and
 * throws if it is called a second time.
 */
package com.calterel.ui.authorization.register;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Wires the RegisterActivity fields and click handlers to views in the given root.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View viewErrorConnectionButton;

    private View viewRegisterButton;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // With no root given, the window's decor view is searched, so the activity's content must
        // be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted field name if the id is absent from the layout, and
        // the AsType form also throws if the view is of another class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_login, "field 'tilEmail'", TextInputLayout.class);
        target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'tilName'", TextInputLayout.class);
        target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
        target.errorConnectionLayout = Utils.findRequiredView(source, R.id.layout_error_connection, "field 'errorConnectionLayout'");
        view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRefreshClick'");
        viewErrorConnectionButton = view;
        // The debouncing listener ignores clicks that arrive in the same frame as one already
        // handled, so a double tap does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefreshClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_register, "method 'onRegisterClick'");
        viewRegisterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClick();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Clearing target first makes any further unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarShadow = null;
        target.scrollView = null;
        target.tilEmail = null;
        target.tilName = null;
        target.tilPassword = null;
        target.errorConnectionLayout = null;

        // The listeners reach the activity through target, so they are removed before the view
        // references are dropped.
        viewErrorConnectionButton.setOnClickListener(null);
        viewErrorConnectionButton = null;
        viewRegisterButton.setOnClickListener(null);
        viewRegisterButton = null;
    }
}
