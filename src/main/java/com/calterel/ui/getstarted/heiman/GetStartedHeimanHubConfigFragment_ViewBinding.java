/*
 * Attaches the hub-name fragment to its layout. The constructor finds each required view by id,
 * stores it in the fragment's fields and routes confirm clicks to onConfirmClick. unbind undoes
 * all of this.
 */
package com.calterel.ui.getstarted.heiman;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

public class GetStartedHeimanHubConfigFragment_ViewBinding implements Unbinder
{
    private GetStartedHeimanHubConfigFragment target;

    private View btConfirmView;

    public GetStartedHeimanHubConfigFragment_ViewBinding(final GetStartedHeimanHubConfigFragment target, View source)
    {
        this.target = target;

        target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tilHubName = Utils.findRequiredViewAsType(source, R.id.til_hub_name, "field 'tilHubName'", TextInputLayout.class);
        btConfirmView = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onConfirmClick'");
        // DebouncingOnClickListener drops repeat taps that arrive in the same burst, so a quick
        // double tap calls onConfirmClick once.
        btConfirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        GetStartedHeimanHubConfigFragment target = this.target;
        // A second unbind call throws here instead of clearing fields that are already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields makes the fragment's own null checks, such as in setHubName, treat
        // the view as gone.
        target.toolbarShadow = null;
        target.scrollView = null;
        target.tilHubName = null;

        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
    }
}
