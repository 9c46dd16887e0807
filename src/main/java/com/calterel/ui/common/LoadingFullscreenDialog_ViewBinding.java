/*
 * Binds the five view fields of LoadingFullscreenDialog to views found by id in the inflated
 * layout and clears them again on unbind. ButterKnife's findRequiredViewAsType throws when a view
 * is missing or has the wrong type, naming the field in the message.
 */
package com.calterel.ui.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class LoadingFullscreenDialog_ViewBinding implements Unbinder {
    private LoadingFullscreenDialog target;

    public LoadingFullscreenDialog_ViewBinding(LoadingFullscreenDialog target, View source) {
        this.target = target;

        target.message = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'message'", TextView.class);
        target.iconSmall = Utils.findRequiredViewAsType(source, R.id.icon_small, "field 'iconSmall'", FloatingActionButton.class);
        target.iconNormal = Utils.findRequiredViewAsType(source, R.id.icon_normal, "field 'iconNormal'", FloatingActionButton.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'loadingView'", LoadingView.class);
        target.marginLayout =  Utils.findRequiredViewAsType(source, R.id.margin_layout, "field 'marginLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoadingFullscreenDialog target = this.target;
        // Unbinding works once; a second call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so the binding no longer
        // holds the dialog afterwards.
        this.target = null;

        target.message = null;
        target.iconSmall = null;
        target.iconNormal = null;
        target.loadingView = null;
        target.marginLayout = null;
    }
}
