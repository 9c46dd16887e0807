/*
 * Lists the plugs found on the chosen Wi-Fi network and lets the user pick one; the pick goes to
 * the page listener through plugChosen while a loading dialog shows. The hosting code supplies
 * devices and the network name through setDevices, then reports results with hideLoadingDialog or
 * showConnectionError. A broadcast receiver registered in onStart watches Wi-Fi state. When the
 * phone joins the chosen network, it asks the listener to search for plugs and unregisters itself.
 * Otherwise it switches between the choose and connect layouts, depending on whether a plug was
 * already picked.
 */
package com.calterel.ui.getstarted.weconn;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;

import java.util.ArrayList;
import java.util.List;

public class GetStartedWeconnPlugChooseFragment extends Fragment {
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tv_chosen_wifi)
    TextView tvChosenWifi;
    @BindView(R.id.layout_hubs)
    LinearLayout layoutHubs;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.tv_hub_info)
    TextView tvHubInfo;
    @BindView(R.id.layout_choose)
    View layoutChoose;
    @BindView(R.id.layout_connect)
    View layoutConnect;
    @BindView(R.id.layout_not_connected)
    View layoutNotConnected;

    /**
     * Set by connect and not reset in this class; the receiver uses it to pick between the connect
     * layout and the choose layout.
     */
    boolean plugChosen = false;
    /**
     * Custom action sent by registerWifiReceiver so the receiver checks the current network at
     * once instead of waiting for a system broadcast.
     */
    public static final String WIFI_UPDATE_ACTION = "wifi_update_action";

    WifiReceiver wifiReceiver = new WifiReceiver();
    /**
     * Network name that the receiver compares against the current SSID; set by setDevices.
     */
    String chosenWifi = "";
    LoadingFullscreenDialog loadingFullscreenDialog;
    GetStartedActivity.ChangePageListener changePageListener;
    /**
     * Remembered by connect so Try again can resend the same device.
     */
    Device lastDeviceClicked = null;

    List<Device> deviceList = new ArrayList<>();

    @OnClick(R.id.btConnect)
    void onConnectClick() {
        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        if (changePageListener != null) {
            changePageListener.selectPage(1);
        }
    }

    /**
     * A null list keeps the current devices, and a non-null one replaces them. Rows are rebuilt
     * only while the fragment is visible; otherwise onViewCreated builds them later from
     * deviceList.
     */
    public void setDevices(final List<Device> devices, String chosenWifi) {

        if (devices != null) {
            deviceList.clear();
            deviceList.addAll(devices);
        }

        if (isVisible())
            showHubs();

        if (tvChosenWifi != null)
            tvChosenWifi.setText(chosenWifi);

        this.chosenWifi = chosenWifi;
    }

    public void clearDeviceList() {
        if (deviceList != null) {
            deviceList.clear();
        }
    }

    /**
     * At most one dialog exists at a time: the field guards repeat calls, and hideLoadingDialog
     * must clear it before another can be shown.
     */
    public void showLoadingDialog() {
        if (loadingFullscreenDialog != null)
            return;

        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_connecting));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_connect);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
    }

    public void hideLoadingDialog() {

        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
            loadingFullscreenDialog = null;
        }
    }

    public void showConnectionError() {

        // The error panel appears only while the fragment is visible; onBackToListClick and
        // onTryAgainConnectClick hide it again.
        if (layoutNotConnected != null && isVisible())
            layoutNotConnected.setVisibility(View.VISIBLE);
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    @OnClick(R.id.btBack)
    void onBackToListClick() {
        layoutNotConnected.setVisibility(View.GONE);
    }

    @OnClick(R.id.btTryAgain)
    void onTryAgainConnectClick() {
        scrollView.setVisibility(View.VISIBLE);
        layoutNotConnected.setVisibility(View.GONE);
        connect(lastDeviceClicked);
    }

    /**
     * showHubs shows this button only when exactly one row was added, so the first device is the
     * only one listed.
     */
    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        connect(deviceList.get(0));
    }

    /**
     * Every pick goes through here, whether it comes from a row, the single-device button or Try
     * again: loading dialog first, then the flag and the remembered device, then the listener.
     */
    private void connect(final Device device) {
        showLoadingDialog();
        plugChosen = true;
        lastDeviceClicked = device;
        if (changePageListener != null) {
            changePageListener.plugChosen(device);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_get_started_plug_choose, null);
        ButterKnife.bind(this, contentView);
        setHasOptionsMenu(true);
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null)
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.menu_skip:
                KeyboardUtil.hideKeyboard(getActivity());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHubs() {
        // Rows are rebuilt from deviceList each time, so old rows are cleared first, and the
        // scroll view is made visible even when the list is empty.
        layoutHubs.removeAllViews();
        scrollView.setVisibility(View.VISIBLE);

        for (int i = 0; i < deviceList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_item_hub, null);

            ImageView ivItemIcon = view.findViewById(R.id.iv_item_icon);
            TextView tvItemName = view.findViewById(R.id.tv_item_name);
            String name = "";
            // Device type 1041 gets the smart hub label as a fallback name; a device of any other
            // type with no name shows an empty label.
            if (deviceList.get(i).getDevicetype() == 1041) {
                name = getString(R.string.label_title_smart_hub);
            }

            ivItemIcon.setImageResource(DeviceType.checkDeviceType(deviceList.get(i).getDevicetype()).getIconResId());
            tvItemName.setText("" + (deviceList.get(i).getDevicename() != null ? deviceList.get(i).getDevicename() : name));

            TextView tvItemId = view.findViewById(R.id.tv_item_id);
            // IDs of zero or below display as empty text.
            tvItemId.setText("" + (deviceList.get(i).getDeviceId() > 0 ? deviceList.get(i).getDeviceId() : ""));

            // WIFIPLUGO rows show the MAC address without colons instead, so AA:BB:CC:DD:EE:FF
            // becomes AABBCCDDEEFF.
            if (deviceList.get(i).getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                tvItemId.setText(deviceList.get(i).getMacAddress().replace(":", ""));
            }

            // A final copy per pass lets each row's click listener connect its own device.
            final Device device = deviceList.get(i);
            view.findViewById(R.id.layout_click).setOnClickListener(view12 -> connect(device));

            layoutHubs.addView(view);
        }

        // Posted so the count is read after the rows are attached. With one row the confirm button
        // appears, and otherwise it is hidden. The hint text takes its plural form from the same
        // count, so 3 rows select the plural for 3.
        layoutHubs.post(() -> {
            if (layoutHubs.getChildCount() == 1) {
                btConfirm.setVisibility(View.VISIBLE);
            } else {
                btConfirm.setVisibility(View.GONE);
            }

            try {
                tvHubInfo.setText(App.getContext().getResources().getQuantityString(R.plurals.label_hint_get_started_plug, layoutHubs.getChildCount(), layoutHubs.getChildCount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbarShadow.setAlpha(0);
        tvChosenWifi.setText(chosenWifi);
        // Hidden until showHubs below makes it visible again; the connection error panel also
        // starts hidden.
        scrollView.setVisibility(View.GONE);
        layoutNotConnected.setVisibility(View.GONE);

        if (scrollView != null)
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0)
                    showToolbarShadow();
                else
                    hideToolbarShadow();
            });

        showHubs();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scrollView != null) {
            hideToolbarShadow();
        }

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // happens once the receiver has unregistered itself, so the error is swallowed.
        try {
            getActivity().unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start, paired with the unregister in onStop.
        registerWifiReceiver();
        if (scrollView != null) {
            if (scrollView.getScrollY() > 0)
                showToolbarShadow();
            else
                hideToolbarShadow();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The same guarded unregister as in onStop, followed by dismissing any open loading
        // dialog.
        try {
            getActivity().unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
        }

        hideLoadingDialog();
    }

    public void showToolbarShadow() {
        if (toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(1)
                    .setDuration(150)
                    .start();
        }
    }

    public void hideToolbarShadow() {
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(0)
                    .setDuration(150)
                    .start();
        }
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.NETWORK_STATE_CHANGED_ACTION");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED_ACTION");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WIFI_UPDATE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        getActivity().registerReceiver(wifiReceiver, intentFilter);
        // Sending the custom action right after registering makes onReceive run once with the
        // current connection state.
        getActivity().sendBroadcast(new Intent(WIFI_UPDATE_ACTION));
    }

    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();


            // Only a Wi-Fi connection whose supplicant has finished association is checked against
            // chosenWifi; Wi-Fi in any other supplicant state leaves the screen unchanged.
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    // the SSID is reported wrapped in quotes
                    String ssidTemp = wifiInfo.getSSID();
                    if (ssidTemp.startsWith("\"")) {
                        ssidTemp = ssidTemp.substring(1);
                    }

                    if (ssidTemp.endsWith("\"")) {
                        ssidTemp = ssidTemp.substring(0, ssidTemp.length() - 1);
                    }

                    // A match means the phone is on the chosen network. Plug search starts behind
                    // a loading dialog, and the receiver unregisters so the search is requested
                    // once per start.
                    if (ssidTemp.equals(chosenWifi)) {
                        showLoadingDialog();

                        changePageListener.findPlugs(false);

                        try {
                            getActivity().unregisterReceiver(wifiReceiver);
                        } catch (Exception e) {
                        }
                    } else {
                        // A different network closes any loading dialog and shows the connect
                        // layout if a plug was already picked, or the choose layout if not.
                        hideLoadingDialog();
                        if (plugChosen) {
                            layoutConnect.setVisibility(View.VISIBLE);
                            layoutChoose.setVisibility(View.GONE);
                        } else {
                            layoutConnect.setVisibility(View.GONE);
                            layoutChoose.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // No active network, or a non-Wi-Fi one, gets the same treatment as a different
                // Wi-Fi network.
                hideLoadingDialog();
                if (plugChosen) {
                    layoutConnect.setVisibility(View.VISIBLE);
                    layoutChoose.setVisibility(View.GONE);
                } else {
                    layoutConnect.setVisibility(View.GONE);
                    layoutChoose.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
