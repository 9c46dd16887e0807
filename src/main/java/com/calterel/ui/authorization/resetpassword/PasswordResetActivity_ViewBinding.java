/*
 * Connects PasswordResetActivity's view fields and two click handlers to the views under a root
 * view, and undoes this in unbind. Each lookup is required, so an id missing from the layout makes
 * binding fail at once instead of leaving a null field. Clicks on the retry and send buttons are
 * routed to onRefreshClick and onSendClick.
 */
package com.calterel.ui.authorization.resetpassword;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

public class PasswordResetActivity_ViewBinding implements Unbinder {
    private PasswordResetActivity target;

    /**
     * The button views are kept only so unbind can detach their listeners.
     */
    private View viewErrorConnectionButton;

    private View viewSendButton;

    public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
        this.target = target;

        View view;
        // The quoted descriptions name the field or method in the error raised when a required
        // view is missing.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_login, "field 'tilEmail'", TextInputLayout.class);
        target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
        target.tilCode = Utils.findRequiredViewAsType(source, R.id.til_code, "field 'tilCode'", TextInputLayout.class);
        target.errorConnectionLayout = Utils.findRequiredView(source, R.id.layout_error_connection, "field 'errorConnectionLayout'");
        view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRefreshClick'");
        viewErrorConnectionButton = view;
        // The debouncing listener collapses rapid repeated taps, so a double tap on retry or send
        // does not start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefreshClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_send, "method 'onSendClick'");
        viewSendButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendClick();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordResetActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's view references so they are not held after unbinding.
        target.toolbar = null;
        target.toolbarShadow = null;
        target.scrollView = null;
        target.tilEmail = null;
        target.tilPassword = null;
        target.tilCode = null;
        target.errorConnectionLayout = null;

        // Removes the click listeners so the buttons no longer call into the activity.
        viewErrorConnectionButton.setOnClickListener(null);
        viewErrorConnectionButton = null;
        viewSendButton.setOnClickListener(null);
        viewSendButton = null;
    }
}
