/*
 * Shows one hub device in a two-tab pager, a sensor list and a settings page, under a header that
 * holds the device name, an arm-mode button with a popup menu, and badges for a pending upgrade
 * and new alarms. The device comes in as a parcelable intent extra and is handed to the presenter,
 * which this activity asks for sensors and device data. The presenter answers through the view
 * callbacks here; they update the fragments on the UI thread, store changed values through
 * Database and set an OK result carrying the device MAC. A Database listener registered between
 * onResume and onPause keeps the header in step with changes made elsewhere. The device field is
 * read by nearly every method, so it has to be filled from the intent in onCreate before anything
 * else runs.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.R;
import com.calterel.commons.components.SystemDetailsActivityComponent;
import com.calterel.commons.modules.SystemDetailsModule;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.calterel.ui.system.model.DeviceWrapper;
import com.google.android.material.tabs.TabLayout;

import io.xlink.wifi.sdk.XDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity view for system details screen which contains {@link SystemDetailsHeimanSettingsFragment} and {@link SystemDetailsHeimanListFragment} fragments.
 */
public class SystemDetailsHeimanActivity extends BaseMvpActivity<SystemDetailsActivityComponent, SystemDetailsHeimanPresenter> implements SystemDetailsHeimanView {

    /**
     * Intent extra keys, written by newIntent and read back in onCreate.
     */
    private static final String EXTRA_DEVICE = "extra-device";
    private static final String EXTRA_SENSOR_MAC = "extra-sensor-mac";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.bt_mode)
    Button btMode;
    @BindView(R.id.pb_mode)
    ProgressBar pbMode;

    @BindView(R.id.srl_details)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.layout_error)
    View layoutError;
    @BindView(R.id.tab_layout_container)
    View tabLayoutContainer;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_alarms_badge)
    View alarmsBadge;
    @BindView(R.id.tv_upgrade_badge)
    View upgradeBadge;

    /**
     * Device shown by this screen, taken from the intent in onCreate. setProgressMode writes the
     * arm mode into it, and the result intents take their MAC from it.
     */
    Device device;
    FragmentStatePagerAdapter pagerAdapter;

    /**
     * Last error dialog shown, kept so that onErrorDialog can skip building a new one while this
     * one is still on screen.
     */
    MaterialDialog errorDialog;

    /**
     * Sensor list handed to the list fragment by updateDevice. It starts empty, and the fragment
     * gets the real list later through setSensors.
     */
    ArrayList<ZigbeeSensorDevice> sensors = new ArrayList<>();
    /**
     * Default fragment instances. onCreate swaps them for the instances the fragment manager
     * restores after recreation, so calls made before the pager exists reach the fragments that
     * are actually on screen.
     */
    SystemDetailsHeimanSettingsFragment systemDetailsSettingsFragment = new SystemDetailsHeimanSettingsFragment();
    SystemDetailsHeimanListFragment systemDetailsListFragment = new SystemDetailsHeimanListFragment();

    /**
     * Database listener which listens to database changes of the device and updates the UI.
     */
    Database.OnDatabaseChangedListener onDatabaseChangedListener = new Database.OnDatabaseChangedListener() {
        @Override
        public void onDevicesChanged() {
            // Any change to the device set reruns the full refresh. runOnUiThread keeps view
            // access on the main thread, whatever thread Database calls this from.
            runOnUiThread(() -> SystemDetailsHeimanActivity.this.onRefreshClick());
        }

        @Override
        public void onDeviceChanged(Device device) {
            runOnUiThread(() -> {
                // Only changes to the device shown here matter. The MACs are compared with equals
                // on the field device, so that device's MAC must not be null.
                if (SystemDetailsHeimanActivity.this.device.getMacAddress().equals(device.getMacAddress())) {
                    tvDeviceName.setText(device.getDevicename());
                    // Passing false clears any pending mode spinner, and setProgressMode copies
                    // the new mode into the field device.
                    setProgressMode(false, device.getArmModeType(), device.getXDevice());
                }
            });
        }


        // The remaining database events are ignored here. Sensor updates reach the list through
        // the DeviceListener set in onCreate.
        @Override
        public void onDeviceAdded() {
        }

        @Override
        public void onDeviceRemoved(Device device) {
        }


        @Override
        public void onSensorsChanged() {
        }

        @Override
        public void onSensorAdded(ZigbeeSensorDevice sensor) {

        }

        @Override
        public void onSensorChanged(ZigbeeSensorDevice sensor) {

        }

        @Override
        public void onSensorRemoved(String macAddress, String deviceMac) {
        }

        @Override
        public void onTimersChanged() {
        }

        @Override
        public void onAlarmsAdded(List<Alarm> alarms) {
        }

        @Override
        public void onAlarmsChanged(List<Alarm> alarms) {
        }

        @Override
        public void onAlarmsCleared() {
        }

        @Override
        public void onAlarmsRemoved(List<String> alarmIds) {
        }
    };

    /**
     * Creates intent for starting this activity
     *
     * @param context source context
     * @param device  target device
     * @param sensor  mac address of the sensor to open, may be null
     * @return intent
     */
    public static Intent newIntent(Context context, Device device, String sensor) {
        // The device must be Parcelable, because onCreate reads it back with getParcelableExtra.
        Intent intent = new Intent(context, SystemDetailsHeimanActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        intent.putExtra(EXTRA_SENSOR_MAC, sensor);
        return intent;
    }

    @Override
    public SystemDetailsActivityComponent setupComponent() {
        // Builds this screen's component as a child of the app component, adding
        // SystemDetailsModule.
        return getAppComponent().plus(new SystemDetailsModule());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_system_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already re-attached the old fragments.
        // Adopting them keeps the fields, the pager and later calls pointing at the visible
        // instances rather than at the unused new ones.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SystemDetailsHeimanListFragment) {
                systemDetailsListFragment = (SystemDetailsHeimanListFragment) fragment;
            } else if (fragment instanceof SystemDetailsHeimanSettingsFragment) {
                systemDetailsSettingsFragment = (SystemDetailsHeimanSettingsFragment) fragment;
            }
        }
        // The toolbar title is cleared because the device name is shown in tvDeviceName. The
        // navigation arrow calls finish, which also sets the result.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> finish());
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(materialMenu);
        // Only sensorUpdated is used: each updated sensor is pushed straight into the list
        // fragment. Scan and fetch events are ignored.
        getPresenter().setDeviceListener(new GetStartedPresenter.DeviceListener() {
            @Override
            public void scanStarted() {

            }

            @Override
            public void sensorUpdated(ZigbeeSensorDevice sensor) {
                systemDetailsListFragment.updateSensor(sensor);
            }

            @Override
            public void deviceUpdated(Device device) {

            }

            @Override
            public void devicesScanned(List<Device> devices) {

            }

            @Override
            public void devicesFetched(List<DeviceWrapper> devices) {

            }

            @Override
            public void sensorsScanned(List<ZigbeeSensorDevice> sensors) {

            }
        });

        // The device is read and given to the presenter before getSensorsNew, so the sensor
        // request is made for this device.
        if (getIntent().hasExtra(EXTRA_DEVICE)) {
            device = getIntent().getParcelableExtra(EXTRA_DEVICE);
            getPresenter().setDevice(device);
        }
        // The refresh spinner stays on until setSensors, onError or onDeviceStateChanged turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().getSensorsNew();
        if (getIntent().hasExtra(EXTRA_SENSOR_MAC)) {
            // The requested sensor MAC is normalised with TextUtil.formatMacAddress before the
            // Database lookup. The result goes to the list fragment field that the pager adapter
            // below then displays.
            systemDetailsListFragment.openItem(Database.getSensor(TextUtil.formatMacAddress(getIntent().getStringExtra(EXTRA_SENSOR_MAC))));
        }
        // The pager returns the two field fragment instances, created at construction or restored by
        // the fragment manager, so the list
        // and settings fragments keep the state pushed into them before the adapter exists. Only
        // positions 0 and 1 are valid because getCount() is 2.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return systemDetailsListFragment;
                    case 1:
                        return systemDetailsSettingsFragment;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return getString(R.string.label_title_devices);
                    case 1:
                        return getString(R.string.label_title_settings);
                    default:
                        return null;
                }
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // With two pages and a limit of 2, both pages stay created, so their state survives tab
        // switches.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // The screen opens on the devices list, position 0.
        viewPager.setCurrentItem(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Badges are recomputed on every tab selection. The upgrade badge shows when the
                // update state equals UPDATE_NEW_VERSION, and the alarms badge shows when Database
                // counts at least one new alarm for the device id.
                upgradeBadge.setVisibility(device.getUpdateState() == Device.UPDATE_NEW_VERSION ? View.VISIBLE : View.GONE);
                alarmsBadge.setVisibility(Database.getAllNewAlarmsSize(device.getXDevice().getDeviceId(), false) > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Pull-to-refresh runs the same onRefreshClick as the refresh button.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::onRefreshClick);
        // The popup menu is anchored to the mode button. MenuPopupHelper below displays it,
        // sharing the same menu object.
        PopupMenu popupMenu = new PopupMenu(this, btMode);
        popupMenu.getMenuInflater().inflate(R.menu.menu_mode, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            // The spinner turns on while the current mode is kept unchanged. The presenter later
            // confirms through onModeChange, which passes false and the new mode.
            setProgressMode(true, device.getArmModeType(), device.getXDevice());
            // Each of the three menu ids maps to one ModeType sent to the presenter for this
            // device.
            switch (item.getItemId()) {

                case R.id.action_disarmed:
                    getPresenter().sendModeChange(ModeType.DISARMED, device);
                    break;
                case R.id.action_armed:
                    getPresenter().sendModeChange(ModeType.ARMED, device);
                    break;
                case R.id.action_night:
                    getPresenter().sendModeChange(ModeType.NIGHT, device);
                    break;
            }

            // Recolours every item by its checked state. A checked item gets colorPrimary on both
            // title and icon, the others get textGrey, and the span covers the whole title.
            for (int i = 0; i < popupMenu.getMenu().size(); i++) {
                int color = popupMenu.getMenu().getItem(i).isChecked() ? R.color.colorPrimary : R.color.textGrey;
                Spannable text = new SpannableString(popupMenu.getMenu().getItem(i).getTitle());
                text.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, popupMenu.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().getItem(i).setTitle(text);
                popupMenu.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(this, popupMenu.getMenu().getItem(i).getIcon(), color));
            }

            return true;
        });
        // Initial state: the item whose mode equals the device's current mode is checked and the
        // other two are cleared. Each item is then coloured with the same rule as in the click
        // handler.
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            switch (popupMenu.getMenu().getItem(i).getItemId()) {

                case R.id.action_disarmed:
                    popupMenu.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.DISARMED);
                    break;
                case R.id.action_armed:
                    popupMenu.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.ARMED);
                    break;
                case R.id.action_night:
                    popupMenu.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.NIGHT);
                    break;
            }
            int color = popupMenu.getMenu().getItem(i).isChecked() ? R.color.colorPrimary : R.color.textGrey;
            Spannable text = new SpannableString(popupMenu.getMenu().getItem(i).getTitle());
            text.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, popupMenu.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            popupMenu.getMenu().getItem(i).setTitle(text);
            popupMenu.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(this, popupMenu.getMenu().getItem(i).getIcon(), color));
        }
        // MenuPopupHelper is a restricted AppCompat class, hence the lint suppression. It is used
        // because it can force the item icons to show, which PopupMenu does not do by default, and
        // it aligns the popup to the end edge of the button.
        @SuppressLint("RestrictedApi") MenuPopupHelper menuHelper = new MenuPopupHelper(this, (MenuBuilder) popupMenu.getMenu(), btMode);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        btMode.setOnClickListener(v -> {
            // Checked states are rebuilt from the device's mode on every tap. That way the menu
            // reflects mode changes that arrived through callbacks since it was last opened.
            for (int i = 0; i < popupMenu.getMenu().size(); i++) {
                switch (popupMenu.getMenu().getItem(i).getItemId()) {

                    case R.id.action_disarmed:
                        popupMenu.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.DISARMED);
                        break;
                    case R.id.action_armed:
                        popupMenu.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.ARMED);
                        break;
                    case R.id.action_night:
                        popupMenu.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.NIGHT);
                        break;
                }
                int color = popupMenu.getMenu().getItem(i).isChecked() ? R.color.colorPrimary : R.color.textGrey;
                Spannable text = new SpannableString(popupMenu.getMenu().getItem(i).getTitle());
                text.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, popupMenu.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().getItem(i).setTitle(text);
                popupMenu.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(this, popupMenu.getMenu().getItem(i).getIcon(), color));
            }
            // The menu opens only when no mode change is pending. For the y offset, a 48 px button
            // and an 8 px shift give -48 + 8 = -40, lifting the popup so it overlaps the button.
            if (pbMode.getVisibility() != View.VISIBLE) {
                menuHelper.show(0, -btMode.getHeight() + getResources().getDimensionPixelOffset(R.dimen.btn_icon_shift_v));
            }
        });

        // Moves the refresh spinner's resting position below the tabs. For example, a 56 px tab
        // height gives 56 × 1.3 = 72.8, which the int cast truncates to 72.
        int defaultHeight = this.getResources().getDimensionPixelSize(R.dimen.default_tab_layout_height);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) (defaultHeight * 1.3f));
        // updateDevice reads the device's name, type, mode, update state and XDevice id, so the
        // device must be set by this point.
        updateDevice(device);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the presenter's device data updates and re-sends the device to the list each time
        // the screen returns. onPause stops those updates.
        getPresenter().updateDeviceData(device);
        systemDetailsListFragment.setDevice(device);
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().getSensorsNew();
        // The listener is registered only while the screen is resumed, and onPause removes it.
        // This keeps database callbacks from touching views while paused.
        Database.addOnDatabaseChangedListener(onDatabaseChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().stopUpdateDeviceData();
        Database.removeOnDatabaseChangedListener(onDatabaseChangedListener);
    }

    @OnClick(R.id.bt_refresh)
    public void onRefreshClick() {
        // Re-targets the presenter and reloads sensors. It also hides the error layout and shows
        // the content again, undoing what onError did.
        getPresenter().setDevice(device);
        getPresenter().getSensorsNew();
        swipeRefreshLayout.setRefreshing(true);
        layoutError.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The OK result with the edit flag is set here as well, so the caller reloads this device
        // however the screen is later left.
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
        Log.e("OnRefreshClick", "true");
    }

    /**
     * Updates UI with current device.
     *
     * @param device device to show
     */
    private void updateDevice(Device device) {

        String name = "";
        // Only device type 1041 has a fallback label. For any other type with a null devicename,
        // the header shows an empty string.
        switch (device.getDevicetype()) {
            case 1041:
                name = getString(R.string.label_title_smart_hub);
                break;
        }
        tvDeviceName.setText(new StringBuilder().append(device.getDevicename() == null ? name : device.getDevicename()).toString());

        // false means no spinner; the device's stored mode drives the button icon and text.
        setProgressMode(false, device.getArmModeType(), device.getXDevice());

        // The settings fragment gets the device and the presenter directly. The list fragment gets
        // them inside runOnUiThread, which runs at once when already on the main thread.
        systemDetailsSettingsFragment.setDevice(device);
        systemDetailsSettingsFragment.setPresenter(getPresenter());


        runOnUiThread(() -> {
            systemDetailsListFragment.setDevice(device);
            systemDetailsListFragment.setItems(sensors);
            systemDetailsListFragment.setPresenter(getPresenter());

        });

        // Same badge rule as in the tab listener: upgrade badge on UPDATE_NEW_VERSION, alarms
        // badge when the new-alarm count is above zero.
        upgradeBadge.setVisibility(device.getUpdateState() == Device.UPDATE_NEW_VERSION ? View.VISIBLE : View.GONE);
        alarmsBadge.setVisibility(Database.getAllNewAlarmsSize(device.getXDevice().getDeviceId(), false) > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the alarms badge without recounting. The next tab selection or updateDevice recomputes
     * it from Database.
     */
    public void hideAlarmsBadge() {
        alarmsBadge.setVisibility(View.GONE);
    }

    /**
     * Enable/disable progress for mode icons.
     *
     * @param enabled    true if progress should be enabled
     * @param modeType   mode type
     * @param xiotDevice xlink device
     */
    public void setProgressMode(boolean enabled, ModeType modeType, XDevice xiotDevice) {
        // The mode is written into the field device first, so the icon and text below follow it.
        // The right-hand drawable is icon_empty while a change is pending and icon_expand_small
        // otherwise, and the progress bar shows only while pending.
        device.setArmModeType(modeType);
        btMode.setCompoundDrawablesWithIntrinsicBounds(device.getArmModeType().getIcon(false), 0, enabled ? R.drawable.icon_empty : R.drawable.icon_expand_small, 0);
        btMode.setText(device.getArmModeType().getText(false));
        pbMode.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorDialog(String error) {
        // Hides all three loading dialogs so the error is not left behind a spinner.
        hideHubNameLoadingDialog();
        hideSensorNameLoadingDialog();
        hideHubUpdateLoadingDialog();

        // Only one error dialog at a time: an error that arrives while one is still showing is
        // dropped.
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        errorDialog = new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(error)
                .positiveText(R.string.label_button_ok).show();
    }

    @Override
    public void onVolumeChange(XDevice xiotDevice, int volume) {
        // Each setting callback follows the same pattern. It first clears the settings fragment's
        // spinner with the new value on the UI thread. Then it updates and saves the Database copy
        // found by XDevice id, skipping the save when no record exists. Finally it sets the edit
        // result. The local device shadows the field, so the result uses this.device.
        runOnUiThread(() -> systemDetailsSettingsFragment.setProgressVolume(false, volume));
        Device device = Database.getDevice(xiotDevice.getDeviceId());
        if (device != null) {
            device.setAlarmVolume(volume);
            Database.updateDevice(device);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", this.device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onDurationChange(XDevice xiotDevice, int duration) {
        // Same pattern as onVolumeChange, for the alarm duration.
        runOnUiThread(() -> systemDetailsSettingsFragment.setProgressDuration(false, duration));
        Device device = Database.getDevice(xiotDevice.getDeviceId());
        if (device != null) {
            device.setAlarmDuration(duration);
            Database.updateDevice(device);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", this.device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBrightnessChange(XDevice xiotDevice, int brightness) {
        // A brightness change also marks the light as on in the settings fragment, through the
        // second setProgressLight call.
        runOnUiThread(() -> systemDetailsSettingsFragment.setProgressBrightness(false, brightness));
        runOnUiThread(() -> systemDetailsSettingsFragment.setProgressLight(false, true));
        Device device = Database.getDevice(xiotDevice.getDeviceId());
        if (device != null) {
            device.setLightBrightness(brightness);
            Database.updateDevice(device);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", this.device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onLightChange(XDevice xiotDevice, boolean on) {
        // Same pattern as onVolumeChange, for the light switch state.
        runOnUiThread(() -> systemDetailsSettingsFragment.setProgressLight(false, on));
        Device device = Database.getDevice(xiotDevice.getDeviceId());
        if (device != null) {
            device.setLight(on);
            Database.updateDevice(device);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", this.device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onLanguageChange(XDevice xiotDevice, String lux) {
        // Same pattern as onVolumeChange; the language string is stored as received.
        runOnUiThread(() -> systemDetailsSettingsFragment.setProgressLanguage(false, lux));
        Device device = Database.getDevice(xiotDevice.getDeviceId());
        if (device != null) {
            device.setLanguage(lux);
            Database.updateDevice(device);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", this.device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onModeChange(XDevice xiotDevice, ModeType modeType) {
        // The header is updated through setProgressMode, which also writes the mode into the field
        // device, ending the pending spinner started from the popup menu.
        runOnUiThread(() -> setProgressMode(false, modeType, xiotDevice));
        Device device = Database.getDevice(xiotDevice.getDeviceId());
        if (device != null) {
            device.setArmModeType(modeType);
            Database.updateDevice(device);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", this.device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onNightChange(XDevice xiotDevice, boolean nightLight, boolean nightDoor, int duration) {
        // The three night values go to the fragment together. The stored device keeps duration as
        // nightDelay, plus the door and light flags.
        runOnUiThread(() -> systemDetailsSettingsFragment.setProgressNight(false, nightLight, nightDoor, duration));
        Device device = Database.getDevice(xiotDevice.getDeviceId());
        if (device != null) {
            device.setNightDelay(duration);
            device.setNightDoor(nightDoor);
            device.setNightLight(nightLight);
            Database.updateDevice(device);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", this.device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void showHubNameError(String error) {
        // These forwarders check for null before calling the fragment, so they are harmless when a
        // fragment field is unset.
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.showHubNameError(error);
        }
    }

    @Override
    public void hubNameChanged(String name) {
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.hubNameChanged(name);
        }
        // The header name changes at once; the stored device is not touched here.
        tvDeviceName.setText(name);
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void showError(String error) {
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.showError(error);
        }
    }

    @Override
    public void showHubNameLoadingDialog() {
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.showUpdateChangesLoadingDialog();
        }
    }

    @Override
    public void hideHubNameLoadingDialog() {
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.hideLoadingDialog();
        }
    }

    @Override
    public void showSensorNameLoadingDialog() {
        if (systemDetailsListFragment != null) {
            systemDetailsListFragment.showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
        }
    }

    @Override
    public void hideSensorNameLoadingDialog() {
        if (systemDetailsListFragment != null) {
            systemDetailsListFragment.hideLoadingDialog();
        }
    }


    @Override
    public void showSensorNameError(String error) {
        if (systemDetailsListFragment != null) {
            systemDetailsListFragment.showSensorNameError(error);
        }
    }

    @Override
    public void sensorNameChanged(ZigbeeSensorDevice zigbeeSensorDevice, String name) {
        if (systemDetailsListFragment != null) {
            systemDetailsListFragment.sensorNameChanged(zigbeeSensorDevice, name);
            // The new name is set on the sensor object and written back with insertSensor. Both
            // happen only when the list fragment field is present.
            zigbeeSensorDevice.setName(name);
            Database.insertSensor(zigbeeSensorDevice);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onUpdateChange(XDevice xiotDevice, int updateState, String version) {
        // The update state and version go to the settings fragment. The stored update state is
        // what drives the upgrade badge on the next recount.
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.setUpdateState(updateState, version);
        }
        Device device = Database.getDevice(xiotDevice.getDeviceId());
        if (device != null) {
            device.setUpdateState(updateState);
            Database.updateDevice(device);
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", this.device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onDeviceRemoved(XDevice xiotDevice) {
        // A removed device reports the remove flag instead of edit. super.finish is called to skip
        // this class's finish, which would overwrite the result with edit.
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("remove", true);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onSensorRemoved(XDevice xiotDevice, ZigbeeSensorDevice sensor) {
        if (systemDetailsListFragment != null) {
            // The sensor removal is pushed to the list on the UI thread. The result still flags an
            // edit for the hub.
            runOnUiThread(() -> systemDetailsListFragment.sensorRemoved(sensor));
        }
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onTempHumChanged(XDevice xiotDevice, ZigbeeSensorDevice sensor, boolean ckValid, int t_low, int t_up, int h_low, int h_up) {
        if (systemDetailsListFragment != null) {
            runOnUiThread(() -> systemDetailsListFragment.sensorTempHumChanged(sensor, ckValid, t_low, t_up, h_low, h_up));
        }
        // ckValid is stored as 1 or 0. The temperature and humidity bounds are written onto the
        // passed sensor object and saved with insertSensor.
        sensor.setCkvalid(ckValid ? 1 : 0);
        sensor.setT_low(t_low);
        sensor.setT_up(t_up);
        sensor.setH_low(h_low);
        sensor.setH_up(h_up);
        Database.insertSensor(sensor);
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onDeviceStateChanged(Device device) {
        // The device passed in updates both fragments and the result MAC; the field device is left
        // as it was.
        runOnUiThread(() -> {
            hideHubNameLoadingDialog();
            hideSensorNameLoadingDialog();
            if (systemDetailsSettingsFragment != null) {
                systemDetailsSettingsFragment.setDevice(device);
            }
            if (systemDetailsListFragment != null) {
                systemDetailsListFragment.setDevice(device);
            }
            Intent intent = new Intent();
            intent.putExtra("device_mac", device.getMacAddress());
            intent.putExtra("edit", true);
            setResult(Activity.RESULT_OK, intent);
            // An offline device closes the screen unless the settings fragment reports an update
            // in progress. The refresh spinner is stopped in either case.
            if (!device.isDeviceOnline() && !systemDetailsSettingsFragment.isUpdating()) {
                finish();
            }
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void showHubUpdateLoadingDialog() {
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.showUpdateLoadingDialog();
        }
    }

    @Override
    public void hideHubUpdateLoadingDialog() {
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.hideUpdateLoadingDialog();
        }
    }

    @Override
    public void setSensors(List<ZigbeeSensorDevice> entities) {
        runOnUiThread(() -> {
            // The tabs are shown again, since onError hides them. The list receives the
            // presenter's sensors and the refresh spinner stops.
            tabLayoutContainer.setVisibility(View.VISIBLE);
            systemDetailsListFragment.setItems(entities);
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void onError() {
        // Error state: the content and tabs are hidden and the error layout is shown.
        // onRefreshClick switches the content back.
        runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(false);
            layoutError.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            tabLayoutContainer.setVisibility(View.GONE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result reaching the activity goes to both fragments, so each sees request codes it
        // did not start as well as its own.
        super.onActivityResult(requestCode, resultCode, intent);
        if (systemDetailsSettingsFragment != null) {
            systemDetailsSettingsFragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (systemDetailsListFragment != null) {
            systemDetailsListFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Every normal exit reports RESULT_OK with the device MAC and the "edit" flag, so the caller
     * reloads this device.
     */
    @Override
    public void finish() {
        // Because finish always sets this result, paths that need a different result, such as
        // onDeviceRemoved, call super.finish directly.
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }


}
