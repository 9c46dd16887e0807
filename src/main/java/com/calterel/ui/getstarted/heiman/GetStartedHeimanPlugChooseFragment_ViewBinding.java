/*
 * Attaches the device-choice fragment to its layout. The constructor finds each required view by
 * id, assigns the fragment's fields, and routes the confirm, back-to-list and try-again buttons to
 * their handlers. unbind clears those fields and detaches the listeners.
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

public class GetStartedHeimanPlugChooseFragment_ViewBinding implements Unbinder
{
    private GetStartedHeimanPlugChooseFragment target;

    private View btConfirmView;
    private View btListView;
    private View btTryAgainConnectView;

    public GetStartedHeimanPlugChooseFragment_ViewBinding(final GetStartedHeimanPlugChooseFragment target, View source)
    {
        this.target = target;

        target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tvHubInfo = Utils.findRequiredViewAsType(source, R.id.tv_hub_info, "field 'tvHubInfo'", TextView.class);
        target.layoutHubs = Utils.findRequiredViewAsType(source, R.id.layout_hubs, "field 'layoutHubs'", LinearLayout.class);
        // The confirm button is both a field and a click target. It is looked up once, cast to
        // Button for the field, and given its listener.
        btConfirmView = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onConfirmClick'");
        target.btConfirm = Utils.castView(btConfirmView, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        // Each listener is a DebouncingOnClickListener, which drops repeat taps arriving in the
        // same burst, so a fast double tap runs the handler once.
        btConfirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
        target.layoutNotConnected = Utils.findRequiredView(source, R.id.layout_not_connected, "field 'layoutNotConnected'");
        // The back-to-list and try-again buttons are only click targets. Their views are kept just
        // so unbind can detach the listeners.
        btListView = Utils.findRequiredView(source, R.id.bt_list, "method 'onBackToListClick'");
        btListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackToListClick();
            }
        });
        btTryAgainConnectView = Utils.findRequiredView(source, R.id.bt_try_again_connect, "method 'onTryAgainConnectClick'");
        btTryAgainConnectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTryAgainConnectClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        GetStartedHeimanPlugChooseFragment target = this.target;
        // Calling unbind a second time throws here instead of repeating the cleanup.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields makes the fragment's own null checks, such as in showConnectionError,
        // treat the view as gone.
        target.toolbarShadow = null;
        target.scrollView = null;
        target.tvHubInfo = null;
        target.layoutHubs = null;
        target.btConfirm = null;
        target.layoutNotConnected = null;

        // Each listener is removed before its view reference is dropped, so the buttons no longer
        // call into the fragment.
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
        btListView.setOnClickListener(null);
        btListView = null;
        btTryAgainConnectView.setOnClickListener(null);
        btTryAgainConnectView = null;
    }
}
