/*
 * Connects GetStartedHeimanHubChooseFragment to its inflated layout. The constructor finds each
 * required view in source, casts it to the field's type and stores it on the target. It also
 * attaches debouncing click listeners that call onConfirmClick, onBackToListClick and
 * onTryAgainConnectClick. The three clickable views are kept in fields so unbind can detach their
 * listeners and drop every view reference.
 */
package com.calterel.ui.getstarted.heiman;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class GetStartedHeimanHubChooseFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call sees this and throws.
     */
    private GetStartedHeimanHubChooseFragment target;

    private View view7f09008e;

    private View view7f090095;

    private View view7f0900a6;

    public GetStartedHeimanHubChooseFragment_ViewBinding(final GetStartedHeimanHubChooseFragment target, View source) {
        this.target = target;

        View view;
        target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tvHubInfo = Utils.findRequiredViewAsType(source, R.id.tv_hub_info, "field 'tvHubInfo'", TextView.class);
        target.layoutHubs = Utils.findRequiredViewAsType(source, R.id.layout_hubs, "field 'layoutHubs'", LinearLayout.class);
        // bt_confirm is both a bound field and a click target, so it is looked up once and then
        // cast to Button.
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onConfirmClick'");
        target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        view7f09008e = view;
        // Each listener calls back into the fragment, so it holds a reference to the fragment
        // until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
        target.layoutNotConnected = Utils.findRequiredView(source, R.id.layout_not_connected, "field 'layoutNotConnected'");
        view = Utils.findRequiredView(source, R.id.bt_list, "method 'onBackToListClick'");
        view7f090095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackToListClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_try_again_connect, "method 'onTryAgainConnectClick'");
        view7f0900a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTryAgainConnectClick();
            }
        });
    }

    public void unbind() {
        GetStartedHeimanHubChooseFragment target = this.target;
        // Calling unbind twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, fragment methods that null-check toolbarShadow, scrollView or
        // layoutNotConnected skip their view work instead of failing.
        target.toolbarShadow = null;
        target.scrollView = null;
        target.tvHubInfo = null;
        target.layoutHubs = null;
        target.btConfirm = null;
        target.layoutNotConnected = null;

        view7f09008e.setOnClickListener(null);
        view7f09008e = null;
        view7f090095.setOnClickListener(null);
        view7f090095 = null;
        view7f0900a6.setOnClickListener(null);
        view7f0900a6 = null;
    }
}
