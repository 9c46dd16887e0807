/*
 * Collects the home network name and password for the Weconn access point setup, and shows one of
 * three panels: the form, the prompt to join the plug's network, or the prompt to go back home. A
 * fourth "no plugs" panel can show over them. Confirm clears the old errors and sends the data
 * through wifiDataOAP after a short delay. The presenter then calls the show methods, the error
 * setters and the loading dialog methods, and calls connectWifiData to send the data again. Each
 * public method returns early while the views are not bound, so the presenter may call them at any
 * time.
 */
package com.calterel.ui.getstarted.weconn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevel.network.WIFIAdmin;
import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Wi-Fi form of the Weconn AP path. One panel shows at a time: the home network form, the request
 * to join the plug's own network, the request to go back to the home network, or the "no plug"
 * panel. The entered data goes to wifiDataOAP; the presenter asks for it again through
 * connectWifiData once the phone has joined the plug's network.
 */
public class GetStartedWeconnWifiAPFragment extends Fragment {

    /**
     * showPanel makes exactly one of the first three panels visible. The no-plugs panel is hidden
     * by showPanel and shown only by showWifiNotFound.
     */
    @BindView(R.id.layout_data)
    View layoutData;
    @BindView(R.id.layout_connect_ap)
    View layoutConnectAP;
    @BindView(R.id.layout_connect)
    View layoutConnect;
    @BindView(R.id.layout_no_plugs)
    View layoutNoPlugs;
    @BindView(R.id.til_wifi_ssid)
    TextInputLayout tilWifiSsid;
    @BindView(R.id.til_wifi_password)
    TextInputLayout tilWifiPassword;
    @BindView(R.id.tv_wifi_ssid)
    TextView tvWifiSsid;

    /**
     * Stays null until the activity sets it; every send checks for null, so confirm does nothing
     * without a listener.
     */
    GetStartedActivity.ChangePageListener changePageListener;
    LoadingFullscreenDialog loadingFullscreenDialog;

    /**
     * Set by the activity while this page is the selected one; dialogs are shown only then.
     */
    boolean fragmentVisible = false;

    public GetStartedWeconnWifiAPFragment() {
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    public void setFragmentVisible(boolean fragmentVisible) {
        this.fragmentVisible = fragmentVisible;
    }

    /**
     * Shows the form; an empty name field is filled with the network the phone is on.
     */
    public void showWifiData() {
        // The fields are null until onCreateView binds them, so calls that arrive before the view
        // exists are ignored.
        if (layoutData == null) {
            return;
        }
        showPanel(layoutData);
        // The name is filled in only when the field is empty, so a name the user typed survives a
        // return to the form.
        if (tilWifiSsid.getEditText().getText().length() == 0 && getActivity() != null) {
            String ssid = new WIFIAdmin(getActivity()).GetSSID();
            // Android reports "<unknown ssid>" when it cannot read the current network; that text
            // is not put in the field.
            if (ssid != null && !"<unknown ssid>".equals(ssid)) {
                tilWifiSsid.getEditText().setText(ssid);
                tilWifiPassword.requestFocus();
            }
        }
    }

    public void showWifiConnectAP() {
        if (layoutConnectAP != null) {
            showPanel(layoutConnectAP);
        }
    }

    public void showWifiConnect() {
        if (layoutConnect != null) {
            // Copies the entered name into the prompt so it names the home network the user must
            // join again.
            tvWifiSsid.setText(tilWifiSsid.getEditText().getText().toString());
            showPanel(layoutConnect);
        }
    }

    public void showWifiNotFound() {
        // Only makes this panel visible; the others keep their state. Try again or any showPanel
        // call hides it.
        if (layoutNoPlugs != null) {
            layoutNoPlugs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the entered network again, as confirm does.
     */
    public void connectWifiData() {
        // A null field means the views are not bound yet, and the send is skipped.
        if (changePageListener != null && tilWifiSsid != null) {
            changePageListener.wifiDataOAP(tilWifiSsid.getEditText().getText().toString(), tilWifiPassword.getEditText().getText().toString());
        }
    }

    public void showWifiNameError(String error) {
        if (tilWifiSsid != null) {
            // A non-null error switches back to the form so the message can be seen; null only
            // clears the error and leaves the panel as it is.
            if (error != null) {
                showPanel(layoutData);
            }
            tilWifiSsid.setError(error);
        }
    }

    public void showWifiPasswordError(String error) {
        if (tilWifiPassword != null) {
            if (error != null) {
                showPanel(layoutData);
            }
            tilWifiPassword.setError(error);
        }
    }

    public void showWifiLoadingDialog() {
        // Any earlier dialog is dismissed first, so at most one is tracked. A page that is not
        // selected or not added shows nothing, because getChildFragmentManager needs an added
        // fragment.
        hideWifiLoadingDialog();
        if (!fragmentVisible || !isAdded()) {
            return;
        }
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_connecting));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_connect);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
    }

    public void hideWifiLoadingDialog() {
        // Exceptions from dismissing after the state is saved are ignored.
        try {
            if (loadingFullscreenDialog != null) {
                loadingFullscreenDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Cleared even if dismiss threw, so the next show starts fresh.
        loadingFullscreenDialog = null;
    }

    /**
     * Assumes all four panels are bound; every caller checks a bound field first.
     */
    private void showPanel(View panel) {
        layoutData.setVisibility(panel == layoutData ? View.VISIBLE : View.GONE);
        layoutConnectAP.setVisibility(panel == layoutConnectAP ? View.VISIBLE : View.GONE);
        layoutConnect.setVisibility(panel == layoutConnect ? View.VISIBLE : View.GONE);
        layoutNoPlugs.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        KeyboardUtil.hideKeyboard(getActivity());
        tilWifiSsid.setError(null);
        tilWifiPassword.setError(null);
        if (changePageListener != null) {
            // The data is sent 150 ms later on this thread's looper, after the keyboard hide has
            // been requested.
            new Handler().postDelayed(this::connectWifiData, 150);
        }
    }

    @OnClick({R.id.bt_connect_ap, R.id.bt_connect})
    void onConnectClick() {
        // Both the join-plug and the back-home prompts send the user to the system Wi-Fi settings,
        // where the network has to be changed by hand.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @OnClick(R.id.bt_try_again)
    void onTryAgainClick() {
        // Hides the no-plugs panel and sends the same data again.
        layoutNoPlugs.setVisibility(View.GONE);
        connectWifiData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_get_started_wifi_ap, null);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the views are bound, so the page opens on the form with the current network
        // filled in.
        showWifiData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the fragment is destroyed is dismissed here.
        hideWifiLoadingDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);

        // Tints each menu icon white; items without an icon are left as they are.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow and skip both stop the device setup through hubStopAddDevice(true) and
        // consume the event.
        if (itemId == android.R.id.home || itemId == R.id.menu_skip) {
            KeyboardUtil.hideKeyboard(getActivity());
            if (changePageListener != null) {
                changePageListener.hubStopAddDevice(true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
