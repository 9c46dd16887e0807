/*
 * Steers the user from a Wi-Fi connect prompt to a form that sends a network name and password
 * onward. WifiReceiver, registered in onStart and unregistered in onStop, checks the live
 * connection on each broadcast. Without a completed Wi-Fi connection it shows the connect layout,
 * whose button opens system Wi-Fi settings. Once connected, it prefills the current network name
 * and shows the data form. Confirm and try-again hand the typed values to the page listener
 * through sendWifiData, while skip and home ask it to stop adding the device. Public error,
 * loading-dialog and not-found methods let other code report results back into the form.
 */
package com.calterel.ui.getstarted.heiman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.google.android.material.textfield.TextInputLayout;

public class GetStartedHeimanWifiFragment extends Fragment {

    @BindView(R.id.layout_connect)
    View layoutConnect;
    @BindView(R.id.layout_data)
    View layoutData;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.til_wifi_ssid)
    TextInputLayout tilWifiSsid;
    @BindView(R.id.til_wifi_password)
    TextInputLayout tilWifiPassword;
    @BindView(R.id.bt_confirm)
    Button btnConfirm;
    @BindView(R.id.layout_no_hubs)
    View layoutNoHubs;

    /**
     * One receiver instance is reused for each register and unregister pair in onStart and onStop.
     */
    WifiReceiver wifiReceiver = new WifiReceiver();

    DeviceType deviceType;
    /**
     * Set by the host. While it is null, confirm, try-again, skip and home only hide the keyboard.
     */
    protected GetStartedActivity.ChangePageListener changePageListener;

    public class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connManager = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            // No active network, or a non-Wi-Fi one such as mobile data, keeps the connect prompt
            // visible.
            if(mWifi == null || mWifi.getType() != ConnectivityManager.TYPE_WIFI) {
                layoutConnect.setVisibility(View.VISIBLE);
                layoutData.setVisibility(View.GONE);
            } else {
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Only COMPLETED, meaning authentication has finished, counts as connected.
                // Scanning or associating states keep the prompt.
                if(wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    String SSID = wifiInfo.getSSID();
                    // getSSID wraps a UTF-8 name in double quotes, so "\"Home\"" becomes Home.
                    // Each end is stripped on its own, so a single stray quote is also removed.
                    if(SSID.startsWith("\"")) {
                        SSID = SSID.substring(1);
                    }
                    if(SSID.endsWith("\"")) {
                        SSID = SSID.substring(0, SSID.length() - 1);
                    }
                    tilWifiSsid.getEditText().setText(SSID);

                    layoutConnect.setVisibility(View.GONE);
                    layoutData.setVisibility(View.VISIBLE);
                    // The name is already filled in, so input starts in the password field.
                    tilWifiPassword.requestFocus();
                } else {
                    layoutConnect.setVisibility(View.VISIBLE);
                    layoutData.setVisibility(View.GONE);
                }
            }
        }
    }

    public GetStartedHeimanWifiFragment() {
        // Required empty public constructor
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    @OnClick(R.id.bt_connect)
    void onConnectClick() {
        // After the user returns from settings, the receiver's broadcasts switch the layout.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        KeyboardUtil.hideKeyboard(getActivity());
        if(changePageListener != null) {
            // The text is read when the delayed task runs, 150 ms after the keyboard is hidden,
            // not at the moment of the click.
            new Handler().postDelayed(() -> sendWifiData(tilWifiSsid.getEditText().getText().toString(), tilWifiPassword.getEditText().getText().toString()), 150);
        }
    }

    @OnClick(R.id.bt_wifi_setup)
    void onWifiSetupClick() {
        // Only closes the not-found overlay so the form can be edited again.
        layoutNoHubs.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_try_again)
    void onTryAgainClick() {
        layoutNoHubs.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(getActivity());
        if(changePageListener != null) {
            // Resends whatever the two fields hold at that moment, normally the values that were
            // just sent.
            new Handler().postDelayed(() -> sendWifiData(tilWifiSsid.getEditText().getText().toString(), tilWifiPassword.getEditText().getText().toString()), 150);
        }
    }

    /**
     * Hands the entered network to the activity for a hub or Heiman plug; the Weconn page
     * overrides it.
     */
    protected void sendWifiData(String ssidName, String ssidPassword) {
        changePageListener.wifiData(ssidName, ssidPassword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_started_wifi, null);
        ButterKnife.bind(this, view);
        // Without this call, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);

        //change all icons tint.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(),
                        menu.getItem(i).getIcon(),
                        R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow and the skip item both abandon adding the device and pass true to the
        // listener.
        if (itemId == android.R.id.home || itemId == R.id.menu_skip) {
            KeyboardUtil.hideKeyboard(getActivity());
            if(changePageListener != null) {
                changePageListener.hubStopAddDevice(true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting fully transparent lets showToolbarShadow's alpha == 0 check pass on the first
        // scroll.
        toolbarShadow.setAlpha(0);

        layoutNoHubs.setVisibility(View.GONE);

        if(scrollView != null) {
            // The cast picks the NestedScrollView listener type for the lambda.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0) {
                    showToolbarShadow();
                } else {
                    hideToolbarShadow();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the registration in onStart, so broadcasts stop while the page is not
        // visible.
        getActivity().unregisterReceiver(wifiReceiver);

        if(scrollView != null) {
            hideToolbarShadow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        // Several of these actions are sticky. Registering delivers the current state at once, so
        // the right layout shows as soon as the page starts.
        getActivity().registerReceiver(wifiReceiver,
                intentFilter, Context.RECEIVER_NOT_EXPORTED);

        if(scrollView != null) {
            // Brings the shadow back in line with the scroll position the page had before it was
            // stopped.
            if(scrollView.getScrollY() > 0) {
                showToolbarShadow();
            } else {
                hideToolbarShadow();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the dialog last shown, so hideWifiLoadingDialog can dismiss it.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;

    public void showToolbarShadow() {
        if(toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            // Moving alpha off 0 before the fade means a repeated call during the animation fails
            // the check and does not restart it. It also lets hideToolbarShadow's > 0 check see
            // the shadow at once.
            toolbarShadow.setAlpha((float) 0.01);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(1).setDuration(150).start();
        }
    }

    public void hideToolbarShadow() {
        // Fades out from whatever alpha a running fade-in has reached.
        if(toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(0).setDuration(150).start();
        }
    }

    public void showWifiNameError(String error) {
        // The field is null before binding and after unbind, so calls made then are ignored.
        if(tilWifiSsid != null) {
            tilWifiSsid.setError(error);
        }
    }

    public void showWifiPasswordError(String error) {
        if(tilWifiPassword != null) {
            tilWifiPassword.setError(error);
        }
    }

    public void showWifiLoadingDialog() {
        // Dismissing the previous dialog first keeps at most one tracked dialog on screen.
        hideWifiLoadingDialog();

        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_searching));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_search);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
    }

    public void hideWifiLoadingDialog() {
        // Any exception from dismiss is discarded. The reference is kept, so a later call
        // dismisses the same instance again.
        try {
            if (loadingFullscreenDialog != null) {
                loadingFullscreenDialog.dismiss();
            }
        } catch (Exception e) {}
    }

    public void showWifiNotFound() {
        // Closed again by the wifi-setup and try-again buttons.
        layoutNoHubs.setVisibility(View.VISIBLE);
    }

}
