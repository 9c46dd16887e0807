/*
 * Wires GetStartedHeimanHubClickFragment to its layout. The constructor finds and casts the
 * shadow, the scroll view and both images into the fragment's fields, and attaches a debouncing
 * listener on bt_confirm that calls onConfirmClick. unbind clears that listener and nulls all
 * bound fields, and throws if called a second time.
 */
package com.calterel.ui.getstarted.heiman;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class GetStartedHeimanHubClickFragment_ViewBinding implements Unbinder {
    private GetStartedHeimanHubClickFragment target;

    private View view7f09008e;

    public GetStartedHeimanHubClickFragment_ViewBinding(final GetStartedHeimanHubClickFragment target, View source) {
        this.target = target;

        View view;
        target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
        target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
        // bt_confirm is only a click target here, not a field, so it is not cast.
        view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onConfirmClick'");
        view7f09008e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    public void unbind() {
        GetStartedHeimanHubClickFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarShadow = null;
        target.scrollView = null;
        target.image1 = null;
        target.image2 = null;

        // Removing the listener releases its reference to the fragment.
        view7f09008e.setOnClickListener(null);
        view7f09008e = null;
    }
}
