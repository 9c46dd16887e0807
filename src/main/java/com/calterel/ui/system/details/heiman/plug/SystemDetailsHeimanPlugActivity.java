/*
 * Shows a list of Wi-Fi plug devices and keeps each row current from presenter callbacks. The
 * launching intent carries the starting plug list and, optionally, a MAC address whose row is
 * expanded and scrolled to in onCreate. onResume refreshes every stored device, resumes the
 * presenter, asks it for fresh plug data and hands it the refresh and error views. The presenter
 * answers through the view interface methods. The plug callbacks patch matching adapter rows,
 * store devices with Database.updateDevice, hide loading dialogs or set the activity result for
 * the caller. The plugs field and the adapter's items are shared state that the remove and offline
 * callbacks replace together.
 */
package com.calterel.ui.system.details.heiman.plug;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.SystemPlugDetailsActivityComponent;
import com.calterel.commons.modules.SystemDetailsPlugModule;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.Timer;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.utils.CTDO;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.calterel.ui.system.model.DeviceWrapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brirevel.network.Phone;

import io.xlink.wifi.sdk.XDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the whole view interface, but the hub, mode, alarm, timer and device-setting
 * callbacks have empty bodies, so only the plug-related callbacks change this screen.
 */
public class SystemDetailsHeimanPlugActivity extends BaseMvpActivity<SystemPlugDetailsActivityComponent, SystemDetailsHeimanPlugPresenter>
        implements SystemDetailsHeimanPlugView {

    /**
     * Intent keys written by newIntent and read back in onCreate and onResume; the presence of the
     * plug list also decides whether onResume sends the UDP update.
     */
    private static final String EXTRA_PLUGS = "extra-plugs";
    private static final String EXTRA_PLUG_MAC = "extra-plug-mac";
    /**
     * Request code used by both choices in the add dialog when they start GetStartedActivity for a
     * result.
     */
    public static final int REQUEST_ADD_SENSOR = 4821;
    @BindView(R.id.rv_items)
    RecyclerView recyclerView;
    @BindView(R.id.srl_details)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;
    @BindView(R.id.layout_error)
    View layoutError;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    SystemDetailsHeimanPlugAdapter itemAdapter;
    /**
     * The plug to expand and scroll to when the screen is created. It stays null when no MAC extra
     * is given or when the database lookup for that MAC returns null.
     */
    Device openItem = null;
    /**
     * Kept so that onErrorDialog can skip showing a second error dialog while one is already on
     * screen.
     */
    MaterialDialog errorDialog;
    /**
     * Starts as the intent's list. The remove and offline callbacks replace it together with the
     * adapter items, and updateDevicesTotalPower pairs it with the adapter by index.
     */
    ArrayList<Device> plugs = new ArrayList<>();
    HashMap<String, ArrayList<Alarm>> plugAlarms = new HashMap<>();
    /**
     * Only the most recently shown dialog is referenced, because each show creates a new one and
     * overwrites this field; hideLoadingDialog can dismiss only that one.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;

    /**
     * The list is cast to ArrayList for putParcelableArrayListExtra, so callers must pass an
     * ArrayList or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, List<Device> plugs, String plugMac) {
        Intent intent = new Intent(context, SystemDetailsHeimanPlugActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PLUGS, (ArrayList<Device>) plugs);
        intent.putExtra(EXTRA_PLUG_MAC, plugMac);
        return intent;
    }

    @OnClick(R.id.fab_add)
    public void onFabAddClick() {
        showSelectPlugTypeDialog();
    }

    /**
     * Offers two plug kinds. Each one starts GetStartedActivity with next=true and a type id
     * (WIFIPLUGO for the first view, WIFIPLUGM for the second) under REQUEST_ADD_SENSOR, then
     * closes the chooser. Skip only dismisses it.
     */
    private void showSelectPlugTypeDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_add_plug_choose, null);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.label_title_device_add_choose)
                .customView(contentView, true)
                .autoDismiss(true)
                .negativeText(R.string.label_button_skip)
                .onNegative((dialog1, which) -> {
                    dialog1.dismiss();
                })
                .build();
        dialog.show();

        // The click listeners are attached to the inflated custom view after show; they work
        // because the dialog keeps a reference to contentView.
        contentView.findViewById(R.id.layout_click_ogemray).setOnClickListener(v -> {
            Intent intent = new Intent(SystemDetailsHeimanPlugActivity.this, GetStartedActivity.class);
            intent.putExtra("next", true);
            intent.putExtra("type", DeviceType.WIFIPLUGO.getDeviceTypeId());
            startActivityForResult(intent, REQUEST_ADD_SENSOR);
            dialog.dismiss();
        });

        contentView.findViewById(R.id.layout_click_heiman).setOnClickListener(v -> {
            Intent intent = new Intent(SystemDetailsHeimanPlugActivity.this, GetStartedActivity.class);
            intent.putExtra("next", true);
            intent.putExtra("type", DeviceType.WIFIPLUGM.getDeviceTypeId());
            startActivityForResult(intent, REQUEST_ADD_SENSOR);
            dialog.dismiss();
        });
    }

    @Override
    public SystemPlugDetailsActivityComponent setupComponent() {
        return getAppComponent().plus(new SystemDetailsPlugModule());
    }

    public void hideLoadingDialog() {
        // The visibility check makes a hide call harmless when nothing has been shown yet or the
        // dialog is already gone.
        if (loadingFullscreenDialog != null && loadingFullscreenDialog.isVisible()) {
            loadingFullscreenDialog.dismiss();
        }
    }

    public void showLoadingDialog(int messageResId, int iconResId) {
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(messageResId));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(iconResId);
        loadingFullscreenDialog.show(getSupportFragmentManager(), "LoadingFullscreenDialog");
        // Commits the show transaction right away rather than later, so the dialog fragment is
        // added before setCancelable runs and before this method returns.
        getSupportFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    @OnClick(R.id.error_connection_button)
    public void onRefreshClick() {
        // Shows the spinner and hides the error layout. It then asks the presenter to refresh
        // every device in the database, not only plugs, and finally requests monthly energy
        // figures. Later callbacks such as onDeviceRefresh or the energy observer clear the
        // spinner.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        for (Device d : Database.getDevices()) {
            getPresenter().getDevicesPlugONew(d);
        }
        updateDevicesTotalPower();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvDeviceName.setText(R.string.label_title_wifiplugs);

        // The first saved Phone is used for the login command; when none is saved, a new empty
        // Phone is used instead.
        ArrayList<Phone> phoneList = Phone.selectAll(this);
        Phone phone = new Phone();
        if (!phoneList.isEmpty()) {
            phone = phoneList.get(0);
        }
        try {
            // Any exception while building or storing the login command is swallowed, so the
            // screen still opens without it.
            byte[] login_CMD_2 = new CTDO().getLogin_CMD2_0(0L, App.lastActivity, phone, 0);
            App.getInstance().setLoginCMD(login_CMD_2);
        } catch (Exception e) {

        }

        // Only devicesFetched and deviceUpdated react; the scan and sensor callbacks do nothing
        // here.
        getPresenter().setDeviceListener(new GetStartedPresenter.DeviceListener() {
            @Override
            public void scanStarted() {

            }

            @Override
            public void devicesScanned(List<Device> devices) {

            }

            @Override
            public void devicesFetched(List<DeviceWrapper> items) {
                List<Device> devices = new ArrayList<>();
                for (DeviceWrapper item : items) {
                    // Keeps only the WIFIPLUGM, WIFIPLUGO and WIFIPLUG device types and drops
                    // wrappers that have no device.
                    if (item.getDevice() != null && (item.getDevice().getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId() || item.getDevice().getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId() || item.getDevice().getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId()))
                        devices.add(item.getDevice());
                }

                // post queues the adapter update onto the view's thread. The full unfiltered list
                // then goes to the presenter for plug data.
                recyclerView.post(() -> itemAdapter.setItems(devices, true));

                getPresenter().getDevicesPlugONew(items);
            }

            @Override
            public void deviceUpdated(Device device) {
                // Reacts only to WIFIPLUGO devices. It stores the device, then on the UI thread
                // copies the online flag into every row with the same id. Only the offline case
                // zeroes the row's power and redraws it; that case also ends the loop at the first
                // match.
                if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                    Database.updateDevice(device);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < itemAdapter.getItems().size(); i++) {
                                if (itemAdapter.getItems().get(i).getDeviceId() == device.getDeviceId()) {
                                    itemAdapter.getItems().get(i).setDeviceOnline(device.isDeviceOnline());
                                    if (!device.isDeviceOnline()) {
                                        itemAdapter.getItems().get(i).setPower(0);
                                        itemAdapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void sensorUpdated(ZigbeeSensorDevice paramZigbeeSensorDevice) {

            }

            @Override
            public void sensorsScanned(List<ZigbeeSensorDevice> paramList) {
            }
        });

        if (getIntent().hasExtra(EXTRA_PLUGS)) {
            // Without this extra, plugs stays the empty list it was created with, and the empty
            // layout is shown below.
            plugs = getIntent().getParcelableArrayListExtra(EXTRA_PLUGS);
        }

        // The row callback given to the adapter has an empty body.
        itemAdapter = new SystemDetailsHeimanPlugAdapter(SystemDetailsHeimanPlugActivity.this, getPresenter(), device -> {
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(itemAdapter);

        itemAdapter.setItems(plugs, true);

        // Emptiness is judged from the intent's list alone, before any fetched devices arrive.
        layoutEmpty.setVisibility(plugs.isEmpty() ? View.VISIBLE : View.GONE);

        // If a plug MAC address was passed, open that plug.
        if (getIntent().hasExtra(EXTRA_PLUG_MAC)) {
            // The raw extra is normalised by TextUtil.formatMacAddress before the database lookup.
            // The adapter already exists at this point, so openItem expands the row at once.
            openItem(Database.getDevice(TextUtil.formatMacAddress(getIntent().getStringExtra(EXTRA_PLUG_MAC))));
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        MaterialMenuDrawable navDrawable = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        navDrawable.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(navDrawable);

        // Expand the opened plug and scroll to it
        if (openItem != null) {
            itemAdapter.setExpanded(openItem, true);
        }
        // Finds the open plug's row by device id and scrolls it to the top with no offset. For
        // example, a match at index 3 calls scrollToPositionWithOffset(3, 0). If no row matches,
        // or there is no open plug, the list goes back to position 0.
        if (openItem != null) {
            boolean scrolled = false;
            for (int i = 0; i < itemAdapter.getItemCount(); i++) {
                if (itemAdapter.getItems().get(i).getDeviceId() == openItem.getDeviceId()) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    scrolled = true;
                    break;
                }
            }
            if (!scrolled) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            recyclerView.scrollToPosition(0);
        }

        int tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.default_tab_layout_height);
        // The spinner stops at 1.3 times the tab layout height; a 100 px height gives an end
        // offset of 130 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) (1.3f * tabLayoutHeight));
        // Pull-to-refresh runs the same path as the error screen's retry button.
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshClick);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs before the presenter resumes, and updateDeviceData gets the current
        // plugs list. The refresh and error views are handed over only after those calls.
        onRefreshClick();
        getPresenter().onResume();
        // The plug search starts once the presenter's receiver is registered, so that the answers
        // the search broadcasts reach it.
        if (getIntent().hasExtra(EXTRA_PLUGS)) {
            getPresenter().sendUpdateUDPSocket();
        }
        getPresenter().updateDeviceData(plugs);

        getPresenter().setRefreshingView(swipeRefreshLayout);
        getPresenter().setErrorView(layoutError);

    }

    /**
     * Compares adapter and plugs by index, up to the length of the shorter list; a different order
     * skips a plug.
     */
    public void updateDevicesTotalPower() {
        // A plug is handled only when the adapter row and the plugs entry at the same index share
        // a device id.
        for (int i = 0; i < itemAdapter.getItemCount() && i < plugs.size(); i++) {
            if (itemAdapter.getItems().get(i).getDeviceId() == plugs.get(i).getDeviceId()) {
                // Asks for this plug's total energy. The result arrives through the presenter's
                // getTotalkwh LiveData, keyed by device id.
                getPresenter().getPlugTotalEnergyConsumptionForPlug(plugs.get(i).getDeviceId());
                Device device = itemAdapter.getItems().get(i);
                // Each call adds another observer per matched plug, tied to this activity's
                // lifecycle. Each observer reacts only when the map has an entry for its own
                // device id.
                getPresenter().getTotalkwh().observe(this, new Observer<HashMap>() {
                    @Override
                    public void onChanged(HashMap hashMap) {
                        if (hashMap.get(device.getDeviceId()) != null) {
                            // The map value is cast to Float, so it must be a Float. With an entry
                            // of 1.5f for this device, its month energy becomes 1.5 and the whole
                            // list redraws.
                            device.setMonthEnergy((Float) hashMap.get(device.getDeviceId()));
                            itemAdapter.notifyDataSetChanged();
                            // The first observer to find its value stops and hides the spinner.
                            swipeRefreshLayout.setRefreshing(false);
                            swipeRefreshLayout.setVisibility(View.GONE);

                        }
                    }
                });
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onPause();
        // Stops the presenter's periodic Heiman data updates and hides the spinner, so no refresh
        // state carries over while the screen is paused.
        getPresenter().stopAllHeimanUpdateDeviceData();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    public void openItem(Device item) {
        // The field is set before the null checks, so a plug given before the adapter exists is
        // still expanded later by onCreate.
        openItem = item;

        if (itemAdapter == null || item == null) {
            return;
        }
        itemAdapter.setExpanded(item, true);
    }

    @Override
    public void onErrorDialog(String message) {
        // Both loading dialogs are hidden first. After that, a second error dialog is skipped
        // while one is already showing.
        hidePlugNameLoadingDialog();
        hidePlugUpdateLoadingDialog();
        if (errorDialog != null && errorDialog.isShowing())
            return;
        errorDialog = new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(message)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void showPlugNameError(String message) {
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(message)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void plugNameChanged(Device plug, String name) {
        // Rows are matched by MAC address, so every row with the same MAC is renamed and redrawn.
        for (int i = 0; i < itemAdapter.getItemCount(); i++) {
            if (itemAdapter.getItems().get(i).getMacAddress().equals(plug.getMacAddress())) {
                itemAdapter.getItems().get(i).setDevicename(name);
                itemAdapter.notifyItemChanged(i);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", plug.getMacAddress());
        intent.putExtra("edit", true);
        // Tells the caller which MAC was edited. A later setResult call in this activity replaces
        // this one.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void showError(String message) {
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(message)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void showPlugNameLoadingDialog() {
        // The name, countdown, timer and update loading dialogs all use the same message and icon;
        // only the callback that triggers them differs.
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_update);
    }

    @Override
    public void showCountdownLoadingDialog() {
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_update);

    }

    @Override
    public void showTimerLoadingDialog() {
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_update);

    }

    @Override
    public void hideCountdownLoadingDialog() {
        hideLoadingDialog();

    }

    @Override
    public void hideTimerLoadingDialog() {
        hideLoadingDialog();

    }

    @Override
    public void showInfoAboutEmptyDeviceList() {

    }

    @Override
    public void hidePlugNameLoadingDialog() {
        hideLoadingDialog();
    }

    @Override
    public void hideHubRemoveLoadingDialog() {

    }

    @Override
    public void hideHubNameLoadingDialog() {

    }

    @Override
    public void hubNameChanged(String name) {

    }

    @Override
    public void showHubRemoveLoadingDialog() {

    }

    @Override
    public void showHubNameError(String s) {

    }

    @Override
    public void showHubNameLoadingDialog() {

    }


    @Override
    public void showPlugUpdateLoadingDialog() {
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_update);
    }

    @Override
    public void hidePlugUpdateLoadingDialog() {
        // Besides closing the loading dialog, this also stops and hides the refresh spinner.
        hideLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
    }


    @Override
    public void onModeChange(XDevice device, ModeType type) {

    }

    @Override
    public void onAlarms(ArrayList<Alarm> alarms) {

    }

    @Override
    public void onTimersChanged(List<Timer> timers, Device device) {

    }

    @Override
    public void onLanguageChange(XDevice device, String language) {

    }

    @Override
    public void onVolumeChange(XDevice device, int volume) {

    }

    @Override
    public void onUpdateChange(XDevice device, int i, String s) {


    }

    @Override
    public void onDeviceStateChanged(Device device) {
        // Closes the loading dialog, reports the changed device's MAC to the caller as an edit,
        // and clears the spinner.
        hideLoadingDialog();
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(RESULT_OK, intent);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDeviceRefresh(Device device) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDeviceRemoved(Device device) {

    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(String message) {
        // Logs the message and shows the error layout; the spinner state is left unchanged.
        Log.e("PlugActivityErr", message);
        layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_system_details_plug_list;
    }

    @Override
    public void onBrightnessChange(XDevice device, int brightness) {

    }

    @Override
    public void onDurationChange(XDevice device, int duration) {

    }

    @Override
    public void onLightChange(XDevice device, boolean status) {

    }

    @Override
    public void onNightLightChange(XDevice device, boolean status) {

    }

    @Override
    public void onNightDoorChange(XDevice device, boolean nightDoorChange) {

    }

    @Override
    public void onNightDelayChange(XDevice device, int nightDelay) {

    }

    @Override
    public void onUpdateChange(Device device, int i) {

    }

    @Override
    public void onPlugStatsChange(Device device, double power, double plugtemp, double voltage, double charges) {
        // The adapter change is posted to the UI thread. The database write and the spinner stop
        // run on the thread that called this method.
        runOnUiThread(() -> {
            itemAdapter.setProgressPlugStats(power, plugtemp, voltage, charges, device);
        });

        Database.updateDevice(device);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPlugSwitchChange(Device device, boolean isOn) {
        // The switch and lock callbacks follow the same pattern: post the row change to the UI
        // thread, then store the device.
        runOnUiThread(() -> {
            itemAdapter.setProgressPlugPower(false, isOn, device);
        });
        Database.updateDevice(device);
    }

    @Override
    public void onPlugLockChange(Device device, boolean isLock) {
        runOnUiThread(() -> {
            itemAdapter.setProgressPlugLock(false, isLock, device);
        });
        Database.updateDevice(device);
    }

    @Override
    public void onPlugCountdownChange(XDevice device, boolean isOn, long countdownTime) {
        // The countdown change only updates the row; nothing is written to the database.
        runOnUiThread(() -> {
            itemAdapter.setPlugCountdown(isOn, countdownTime, device);
        });
    }

    @Override
    public void onPlugRemoved(Device removePlug) {
        hideLoadingDialog();

        // Rebuilds the list without any row that has the removed device's id. That list becomes
        // both plugs and the adapter items, and the empty layout is shown when nothing is left.
        if (itemAdapter != null) {
            ArrayList<Device> mListPlugs = new ArrayList<>();
            for (Device plug : itemAdapter.getItems()) {
                if (plug.getDeviceId() != removePlug.getDeviceId()) {
                    mListPlugs.add(plug);
                }
            }
            plugs = mListPlugs;
            itemAdapter.setItems(mListPlugs, false);
            layoutEmpty.setVisibility(mListPlugs.size() > 0 ? View.GONE : View.VISIBLE);
        }
        Intent returnIntent = new Intent();
        // Flags the result so the caller knows the plug list changed.
        returnIntent.putExtra("plugsmodified", true);
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    public void onPlugOffline(Device changedPlug) {
        hidePlugNameLoadingDialog();
        if (itemAdapter != null) {
            // The new list is a copy, but it holds the same Device objects, so setting the online
            // flag also changes the devices the adapter already had.
            ArrayList<Device> mListPlug = new ArrayList<>();
            mListPlug.addAll(itemAdapter.getItems());
            for (int i = 0; i < mListPlug.size(); i++) {
                if (mListPlug.get(i).getDeviceId() == changedPlug.getDeviceId()) {
                    mListPlug.get(i).setDeviceOnline(changedPlug.isDeviceOnline());
                }
            }
            plugs = mListPlug;
            itemAdapter.setItems(mListPlug, false);
            layoutEmpty.setVisibility(mListPlug.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
