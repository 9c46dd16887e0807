/*
 * Connects PasswordResetedActivity's toolbar and continue button to the views under a root view.
 * Taps on the view with id button are debounced and routed to onContinueClick. unbind clears the
 * toolbar field and the listener, and throws if it is called a second time.
 */
package com.calterel.ui.authorization.resetpassword;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class PasswordResetedActivity_ViewBinding implements Unbinder {
    private PasswordResetedActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View viewContinueButton;

    public PasswordResetedActivity_ViewBinding(PasswordResetedActivity target) {
        // Uses the window's decor view as the root, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public PasswordResetedActivity_ViewBinding(final PasswordResetedActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // A required lookup, so a layout without this id fails here at bind time.
        view = Utils.findRequiredView(source, R.id.button, "method 'onContinueClick'");
        viewContinueButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinueClick();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordResetedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        viewContinueButton.setOnClickListener(null);
        viewContinueButton = null;
    }
}
