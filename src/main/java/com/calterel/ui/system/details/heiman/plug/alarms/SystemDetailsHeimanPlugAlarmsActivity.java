/*
 * An Android screen that lists one plug's stored alarm history and offers a floating action menu
 * to switch the plug, set or clear a countdown, rename it, remove it or open its timers. The
 * intent carries only the device id and, optionally, a message id; onCreate loads the device and
 * its alarms from Database and finishes at once if the device is not found. Menu clicks go to the
 * presenter, which reports back through the view callbacks. The callbacks that matter here persist
 * the changed device, toggle the matching buttons and close the shared loading dialog held in
 * loadingFullscreenDialog.
 */
package com.calterel.ui.system.details.heiman.plug.alarms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.SystemPlugDetailsActivityComponent;
import com.calterel.commons.modules.SystemDetailsPlugModule;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.Timer;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugPresenter;
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugView;
import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerActivity;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Sort;
import io.xlink.wifi.sdk.XDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * Implements the full plug view contract, but only the switch, lock, countdown, device-state,
 * rename and error callbacks act; the rest have empty bodies.
 */
public class SystemDetailsHeimanPlugAlarmsActivity extends BaseMvpActivity<SystemPlugDetailsActivityComponent, SystemDetailsHeimanPlugPresenter> implements SystemDetailsHeimanPlugView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fab_settings)
    FloatingActionButton fabHumSettings;
    @BindView(R.id.fab_menu_settings)
    FloatingActionMenu fabMenuSettings;
    @BindView(R.id.fab_countdown_remove)
    FloatingActionButton fabCountdownRemove;
    @BindView(R.id.fab_countdown_set)
    FloatingActionButton fabCountdownSet;
    @BindView(R.id.fab_plug_off)
    FloatingActionButton fabPlugOff;
    @BindView(R.id.fab_plug_on)
    FloatingActionButton fabPlugOn;
    @BindView(R.id.fab_timers)
    FloatingActionButton fabTimers;
    @BindView(R.id.iv_icon)
    ImageView icon;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_subtitle)
    TextView subtitle;

    /**
     * Set in onCreate from the id in the intent; every click handler and callback reads it, and it
     * is non-null whenever onCreate returns normally.
     */
    Device device;
    /**
     * The list the adapter renders, filled once in onCreate and sorted newest first.
     */
    ArrayList<Alarm> alarmList;
    LoadingFullscreenDialog loadingFullscreenDialog;
    MaterialDialog countdownDialog;
    MaterialDialog errorDialog;
    MaterialDialog changeNameDialog;
    /**
     * Stays null unless the intent carries "new_alarm_id", and then no alarm id can match it.
     */
    String newAlarmId;

    /**
     * Passes only the device's id under "device_id"; with a null device no extra is written,
     * onCreate looks up the default -1 and finishes if that finds nothing.
     */
    public static Intent newInstance(Context context, Device device, ArrayList<Alarm> alarmList) {
        Intent intent = new Intent(context, SystemDetailsHeimanPlugAlarmsActivity.class);
        if(device != null) {
            intent.putExtra("device_id", device.getXDevice().getDeviceId());
        }
        return intent;
    }

    /**
     * Same as the other factory, plus the message id to highlight and FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when an activity is started from a context that is not an activity.
     */
    public static Intent newInstance(Context context, Device device, ArrayList<Alarm> alarmList, String messageId) {
        Intent intent = new Intent(context, SystemDetailsHeimanPlugAlarmsActivity.class);
        if(device != null) {
            intent.putExtra("device_id", device.getXDevice().getDeviceId());
        }
        intent.putExtra("new_alarm_id", messageId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the current activity on the App singleton each time it returns
        // to the foreground.
        App.getInstance().setActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the fallback when the extra is missing; a null lookup result ends the screen
        // before any view is touched.
        device = Database.getDevice(getIntent().getIntExtra("device_id", -1));
        if(device == null) {
            finish();
            return;
        }

        if(getIntent().hasExtra("new_alarm_id")) {
            newAlarmId = getIntent().getStringExtra("new_alarm_id");
        }

        alarmList = new ArrayList<>();

        // The countdown buttons are mutually exclusive on countdown > 0, and the plug buttons show
        // the current state: when isSwitchPlug() is true only fabPlugOn is visible, and its click
        // sends false, so the visible button always toggles.
        fabHumSettings.setVisibility(View.GONE);
        fabCountdownRemove.setVisibility(device.getCountdown() > 0 ? View.VISIBLE : View.GONE);
        fabCountdownSet.setVisibility(device.getCountdown() > 0 ? View.GONE : View.VISIBLE);
        fabPlugOff.setVisibility(device.isSwitchPlug() ? View.GONE : View.VISIBLE);
        fabPlugOn.setVisibility(device.isSwitchPlug() ? View.VISIBLE : View.GONE);

        // Alarms come back newest first from Database and are re-sorted below by alarm date
        // anyway.
        alarmList.addAll(Database.getAlarms(device.getXDevice().getDeviceId(), Sort.DESCENDING));
        // Flags the alarm whose message id equals newAlarmId so the adapter can highlight it; with
        // a null newAlarmId nothing is flagged.
        for(int i = 0; i < alarmList.size(); i++) {
            if(alarmList.get(i).getMessageID().equals(newAlarmId)) {
                alarmList.get(i).setNew(true);
            }
        }

        // Mark all stored alarms of this device as seen
        Observable.fromCallable(() -> true)
                .flatMap(t -> Observable.from(Database.getAlarms(device.getXDevice().getDeviceId(), Sort.DESCENDING)))
                .map(realmAlarm -> {
                    // Clears the flag on a fresh query of the stored alarms, so the entries
                    // already copied into alarmList keep the highlight set just above.
                    realmAlarm.setNew(false);
                    return realmAlarm;
                })
                .toList()
                .doOnNext(list -> {
                    // Saves the cleared flags before notifying, so anything listening for alarm
                    // changes reads the updated rows; the chain runs only on subscribe, and the
                    // empty subscriber discards the final getAlarms() result.
                    Database.insertList(list);
                    Database.notifyAlarmsChanged();
                })
                .flatMap(t -> Observable.just(Database.getAlarms()))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(list -> {
                });

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(App.getPreviousUpdatedData());

        // Compares alarm2 to alarm1 to get descending order, for example dates 1000 and 2000 sort
        // as 2000 then 1000; Long.compare avoids the overflow a subtraction of millisecond values
        // could cause.
        Collections.sort(alarmList, (alarm1, alarm2) -> Long.compare(alarm2.getAlarmDate().getTime(), alarm1.getAlarmDate().getTime()));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // Shows the navigation icon as an X; the listener set above closes the screen.
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);

        // The adapter gets this context and a remove callback whose body is empty.
        SystemDetailsHeimanPlugAlarmsItemAdapter adapter = new SystemDetailsHeimanPlugAlarmsItemAdapter(this, new SystemDetailsHeimanPlugAlarmsItemAdapterClickCallback() {
            @Override
            public void onRemoveClick(Alarm model) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItems(alarmList);

        // Fills the header with the device name and the small icon of its detected type, while the
        // subtitle always reads as the history label.
        if (device != null) {
            DeviceType deviceType = DeviceType.checkDeviceType(device.getDevicetype());
            title.setText(device.getName());
            icon.setImageResource(deviceType.getSmallInvIconResId());
        }
        subtitle.setText(R.string.label_button_history);

        // Callbacks only refresh the buttons while the menu is open, so opening it recomputes all
        // four from the current device state.
        fabMenuSettings.setClosedOnTouchOutside(true);
        fabMenuSettings.setOnMenuToggleListener(opened -> {
            if(opened) {
                fabCountdownRemove.setVisibility(device.getCountdown() > 0 ? View.VISIBLE : View.GONE);
                fabCountdownSet.setVisibility(device.getCountdown() > 0 ? View.GONE : View.VISIBLE);
                fabPlugOff.setVisibility(device.isSwitchPlug() ? View.GONE : View.VISIBLE);
                fabPlugOn.setVisibility(device.isSwitchPlug() ?  View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_alarms;
    }

    @Override
    public SystemPlugDetailsActivityComponent setupComponent() {
        return getAppComponent().plus(new SystemDetailsPlugModule());
    }

    @Override
    public void showHubRemoveLoadingDialog() {

    }

    @Override
    public void showHubNameLoadingDialog() {

    }

    @Override
    public void hideHubRemoveLoadingDialog() {

    }

    @Override
    public void hideHubNameLoadingDialog() {

    }

    @Override
    public void onErrorDialog(String errorText) {
        // Closes any loading dialog first; while an error dialog is still showing, new errors are
        // dropped rather than stacked.
        hidePlugNameLoadingDialog();
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }

        errorDialog = new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(errorText)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void showHubNameError(String error) {

    }

    @Override
    public void showPlugNameError(String error) {
        // Builds a new dialog on every call, so repeated name errors can stack.
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(error)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void hubNameChanged(String hubName) {

    }

    @Override
    public void plugNameChanged(Device device, String plugName) {
        // The rename dialog uses autoDismiss(false), so it stays open after Save until this
        // success callback closes it.
        title.setText(plugName);
        if(changeNameDialog != null) {
            changeNameDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {
        // Like showPlugNameError, each call opens its own dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(error)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void showInfoAboutEmptyDeviceList() {

    }

    @Override
    public void showPlugNameLoadingDialog() {
        // The show variants below all use the same message and icon and replace the single
        // loadingFullscreenDialog reference.
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
    }

    @Override
    public void showCountdownLoadingDialog() {
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
    }

    @Override
    public void showTimerLoadingDialog() {
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
    }

    @Override
    public void hideCountdownLoadingDialog() {
        // All hide variants close whichever loading dialog was shown last.
        hideLoadingDialog();
    }

    @Override
    public void hideTimerLoadingDialog() {
        hideLoadingDialog();
    }

    @Override
    public void hidePlugNameLoadingDialog() {
        hideLoadingDialog();
    }

    @Override
    public void showPlugUpdateLoadingDialog() {
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
    }

    @Override
    public void hidePlugUpdateLoadingDialog() {
        hideLoadingDialog();
    }

    @Override
    public void onUpdateChange(Device device, int i) {

    }

    @Override
    public void onDeviceRefresh(Device device) {

    }

    @Override
    public void onDeviceStateChanged(Device device) {
        // Returns RESULT_OK with the MAC address and edit=true so the caller can refresh this
        // device; the screen closes only when the device reports offline.
        hideLoadingDialog();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("device_mac", device.getMacAddress());
        returnIntent.putExtra("edit", true);
        setResult(RESULT_OK, returnIntent);

        if(!device.isDeviceOnline()) {
            finish();
        }
    }

    @Override
    public void onDeviceRemoved(Device device) {

    }

    @Override
    public void onPlugOffline(Device device) {

    }

    @Override
    public void onTimersChanged(List<Timer> list, Device device) {

    }

    @Override
    public void onAlarms(ArrayList<Alarm> list) {

    }

    @Override
    public void onPlugRemoved(Device device) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPlugStatsChange(Device device, double v, double v1, double v2, double v3) {

    }

    @Override
    public void onPlugSwitchChange(Device device, boolean status) {
        // Persists the new switch state; if the menu is closed, the toggle listener fixes the
        // buttons on the next open.
        hideLoadingDialog();
        device.setSwitchPlug(status);
        Database.insertDevice(device);
        if(fabMenuSettings.isOpened()) {
            fabPlugOff.setVisibility(device.isSwitchPlug() ? View.GONE : View.VISIBLE);
            fabPlugOn.setVisibility(device.isSwitchPlug() ?  View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPlugLockChange(Device device, boolean status) {
        // Stores the lock state only, since this screen has no lock button to update.
        hideLoadingDialog();
        device.setLock(status);
        Database.insertDevice(device);
    }

    @Override
    public void onPlugCountdownChange(XDevice xDevice, boolean status, long time) {
        // A time of 0 means no countdown, which shows the set button again; a positive time shows
        // the remove button. Unlike the switch callback, it does not close the loading dialog.
        device.setCountdown(time);
        device.setCountdownPower(status);
        Database.insertDevice(device);
        if(fabMenuSettings.isOpened()) {
            fabCountdownRemove.setVisibility(device.getCountdown() > 0 ? View.VISIBLE : View.GONE);
            fabCountdownSet.setVisibility(device.getCountdown() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBrightnessChange(XDevice xDevice, int i) {

    }

    @Override
    public void onVolumeChange(XDevice xDevice, int i) {

    }

    @Override
    public void onLightChange(XDevice xDevice, boolean b) {

    }

    @Override
    public void onModeChange(XDevice xDevice, ModeType modeType) {

    }

    @Override
    public void onUpdateChange(XDevice xDevice, int i, String s) {

    }

    /**
     * Creates a new non-cancelable dialog per call; executePendingTransactions commits the show at
     * once, so the fragment's dialog exists when setCancelable is applied.
     */
    public void showLoadingDialog(int textResId, int resId) {
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(textResId));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(resId);
        loadingFullscreenDialog.show(getSupportFragmentManager(), "LoadingFullscreenDialog");
        getSupportFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    public void hideLoadingDialog() {
        // Safe to call before any show, since it does nothing while no loading dialog was ever
        // created.
        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
        }
    }

    @Override
    public void onDurationChange(XDevice xDevice, int i) {

    }

    @Override
    public void onLanguageChange(XDevice xDevice, String s) {

    }

    @Override
    public void onNightLightChange(XDevice xDevice, boolean b) {

    }

    @Override
    public void onNightDoorChange(XDevice xDevice, boolean b) {

    }

    @Override
    public void onNightDelayChange(XDevice xDevice, int i) {

    }

    @OnClick(R.id.fab_name)
    void onFabNameClick() {
        showChangeNameDialog(device);
    }

    @OnClick(R.id.fab_remove)
    void onFabRemoveClick() {
        showRemoveDialog(device);
    }

    @OnClick(R.id.fab_plug_on)
    void onFabPlugOnClick() {
        // Visible only while the plug is on, so it asks the presenter to switch it off; the off
        // button below does the reverse.
        getPresenter().sendPlugOnOff(false, device);
    }

    @OnClick(R.id.fab_plug_off)
    void onFabPlugOffClick() {
        getPresenter().sendPlugOnOff(true, device);
    }

    @OnClick(R.id.fab_countdown_remove)
    void onFabCountdownRemoveClick() {
        // Shown only while a countdown is running, as decided by getCountdown() > 0.
        getPresenter().removePlugCountdown(device);
    }

    @OnClick(R.id.fab_countdown_set)
    void onFabCountdownSetClick() {
        showCountdownDialog(device);
    }

    @OnClick(R.id.fab_timers)
    void onFabTimersClick() {
        // Opens the timer screen for the same device, and this screen stays in the back stack.
        startActivity(SystemDetailsHeimanPlugTimerActivity.newInstance(this, device));
    }

    /**
     * Requires at least one character with no upper limit, prefilled with the current device name;
     * Save hides the keyboard and hands the text to the presenter, and plugNameChanged later
     * closes the dialog.
     */
    public void showChangeNameDialog(Device device) {
        changeNameDialog = new MaterialDialog.Builder(this)
                .title(R.string.label_button_change_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .inputRange(1, -1, getResources().getColor(R.color.textErrorDefault))
                .autoDismiss(false)
                .onNegative((dialog, which) -> changeNameDialog.dismiss())
                .input(getString(R.string.label_hint_hub_name), device.getDevicename(), (dialog, input) -> {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(changeNameDialog.getInputEditText().getWindowToken(), 0);
                    getPresenter().verifyPlugName(input.toString(), device);
                }).show();
    }

    public void showRemoveDialog(Device device) {
        // Asks for confirmation, then lets the presenter remove the device; the dialog closes
        // itself on either button.
        new MaterialDialog.Builder(this)
                .title(R.string.label_button_remove_device)
                .content(R.string.label_info_remove_device)
                .negativeText(R.string.label_button_no)
                .positiveText(R.string.label_button_yes)
                .autoDismiss(true)
                .onPositive((dialog, which) -> {
                    getPresenter().removeDevice(device);
                })
                .show();
    }

    /**
     * Builds the countdown dialog: a power switch for the state to apply when the countdown ends,
     * and a duration field backed by one Calendar that the time picker and the Save handler share.
     * The picker is 24-hour, so the duration ranges from 0 h 1 min to 23 h 59 min.
     */
    private void showCountdownDialog(Device device) {
        // Defaults the power switch to the opposite of the current plug state, for example off
        // while the plug is on.
        boolean onOff = !device.isSwitchPlug();
        View view = getLayoutInflater().inflate(R.layout.dialog_plug_countdown_settings, null);
        SwitchCompat swPower = (SwitchCompat) view.findViewById(R.id.sw_power);
        TextView tvPower = (TextView) view.findViewById(R.id.tv_power_status);
        swPower.setChecked(onOff);
        tvPower.setText(getString(onOff ? R.string.label_info_on : R.string.label_info_off));
        swPower.setOnCheckedChangeListener((compoundButton, checked) -> {
            tvPower.setText(checked ? getString(R.string.label_info_on) : getString(R.string.label_info_off));
        });

        EditText fromTime = (EditText) view.findViewById(R.id.et_from);

        Calendar calendar = Calendar.getInstance();
        // Starts at 0 h 1 min, the smallest countdown the picker allows.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 1);

        // Shows the duration as hours and minutes with localized unit labels, for example "0 h 1
        // min".
        fromTime.setText(calendar.get(Calendar.HOUR_OF_DAY) + " " + getString(R.string.label_info_h) + " " + calendar.get(Calendar.MINUTE) + " " + getString(R.string.label_info_min));

        fromTime.setOnClickListener(v1 -> {
            TimePickerDialog tpDialog =
                    TimePickerDialog.newInstance((dialog, hourOfDay, minute, second) -> {
                        // A countdown of zero is not allowed, fall back to one minute
                        minute = hourOfDay == 0 && minute == 0 ? 1 : minute;
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        fromTime.setText(calendar.get(Calendar.HOUR_OF_DAY) + " " + getString(R.string.label_info_h) + " " + calendar.get(Calendar.MINUTE) + " " + getString(R.string.label_info_min));
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            tpDialog.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tpDialog.show(this.getFragmentManager(), "TimePickerDialog");
        });

        // Non-cancelable and without autoDismiss, so only Cancel or Save can close it.
        countdownDialog = new MaterialDialog.Builder(this)
                .title(R.string.label_button_set_countdown)
                .customView(view, true)
                .positiveText(R.string.label_button_save)
                .autoDismiss(false)
                .cancelable(false)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // Converts the chosen duration to seconds, for example 1 h 30 min gives 3600 +
                    // 1800 = 5400, and sends it with the switch state.
                    getPresenter().sendPlugCountdown(swPower.isChecked(), calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60, device);
                }).show();
    }


}
