/*
 * Shows the stored alarm history of one Zigbee sensor, or of a hub when no sensor is given, and
 * offers floating buttons to rename the sensor, set its humidity and temperature thresholds, or
 * remove it. The intent carries only MAC strings. onCreate resolves them through Database, loads
 * and sorts the alarms, flags the alarm whose message ID was passed in, and marks the parent
 * device's alarms as read in a background Rx chain. The dialogs hand their input to the presenter.
 * The SystemDetailsHeimanView callbacks further down write the results to Database and set the
 * activity result that the caller receives; many of those callbacks are left empty on this screen.
 */
package com.calterel.ui.system.details.heiman.hub.alarms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.CustomRangeBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.SystemDetailsActivityComponent;
import com.calterel.commons.modules.SystemDetailsModule;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanPresenter;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Sort;
import io.xlink.wifi.sdk.XDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class SystemDetailsHeimanDeviceAlarmsActivity extends
        BaseMvpActivity<SystemDetailsActivityComponent, SystemDetailsHeimanPresenter> implements SystemDetailsHeimanView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.iv_icon)
    ImageView icon;
    @BindView(R.id.fab_menu_settings)
    FloatingActionMenu fabMenuSettings;
    @BindView(R.id.fab_settings)
    FloatingActionButton fabHumSettings;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Shared by showLoadingDialog and showSensorNameLoadingDialog. Each call replaces the
     * reference, so hideSensorNameLoadingDialog can only dismiss the dialog that was opened most
     * recently.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;
    MaterialDialog errorDialog;

    /**
     * Null when the screen was opened for a hub alone. In that case the floating menu is hidden,
     * so the fab handlers that use this field cannot be reached.
     */
    ZigbeeSensorDevice zigbeeSensorDevice;
    Device parentDevice;
    /**
     * Stays null unless the intent carried "new_alarm_id".
     */
    String newAlarmId;
    ArrayList<Alarm> alarmList;

    /**
     * Passes only MAC strings, not the objects, so onCreate must find both the sensor and the hub
     * again in Database. A null sensor or hub simply leaves out its extra. The hub MAC is
     * normalised with formatMacAddress, and onCreate applies the same formatting before the
     * lookup.
     */
    public static Intent newInstance(Context context, ZigbeeSensorDevice zigbeeSensorDevice, Device parentDevice, ArrayList<Alarm> alarmList) {
        Intent intent = new Intent(context, SystemDetailsHeimanDeviceAlarmsActivity.class);
        if (zigbeeSensorDevice != null) {
            intent.putExtra("zigbee_device_mac", zigbeeSensorDevice.getZigbeeMac());
        }
        if (parentDevice != null) {
            intent.putExtra("parent_device_mac", TextUtil.formatMacAddress(parentDevice.getXDevice().getMacAddress()));
        }

        return intent;
    }

    /**
     * Adds the ID of one alarm to highlight. FLAG_ACTIVITY_NEW_TASK is needed when the context
     * passed in is not an Activity, because Android refuses to start an activity from such a
     * context without it.
     */
    public static Intent newInstance(Context context, ZigbeeSensorDevice zigbeeSensorDevice, Device parentDevice, ArrayList<Alarm> alarmList, String messageId) {
        Intent intent = new Intent(context, SystemDetailsHeimanDeviceAlarmsActivity.class);
        if (zigbeeSensorDevice != null) {
            intent.putExtra("zigbee_device_mac", zigbeeSensorDevice.getZigbeeMac());
        }
        if (parentDevice != null) {
            intent.putExtra("parent_device_mac", TextUtil.formatMacAddress(parentDevice.getXDevice().getMacAddress()));
        }
        intent.putExtra("new_alarm_id", messageId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sensor MAC is formatted here, not in newInstance. Both keys therefore go through the
        // same formatMacAddress step before the Database lookups.
        zigbeeSensorDevice = Database.getSensor(TextUtil.formatMacAddress(getIntent().getStringExtra("zigbee_device_mac")));
        parentDevice = Database.getDevice(TextUtil.formatMacAddress(getIntent().getStringExtra("parent_device_mac")));
        if (getIntent().hasExtra("new_alarm_id")) {
            newAlarmId = getIntent().getStringExtra("new_alarm_id");
        }

        alarmList = new ArrayList<>();
        // Only humidity sensors get the threshold-settings button, because that dialog edits
        // temperature and humidity bounds.
        if (zigbeeSensorDevice != null
                && DeviceType.checkDeviceType(zigbeeSensorDevice.getDeviceType()) == DeviceType.HUMIDITY) {
            fabHumSettings.setVisibility(View.VISIBLE);
        } else {
            fabHumSettings.setVisibility(View.GONE);
        }
        if (zigbeeSensorDevice != null) {
            // parentDevice must be non-null whenever a sensor was found, because its device ID
            // scopes the alarm query.
            alarmList.addAll(Database.getAlarms(parentDevice.getDeviceId(), zigbeeSensorDevice.getZigbeeMac(), Sort.DESCENDING, false));
        }

        // Flags the matching alarm in the in-memory list. If newAlarmId is null, equals returns
        // false for every item and no alarm is flagged.
        for (int i = 0; i < alarmList.size(); i++) {
            if (alarmList.get(i).getMessageID().equals(newAlarmId)) {
                alarmList.get(i).setNew(true);
            }
        }
        // Mark all alarms of the parent device as read in the database
        Observable.fromCallable(() -> true)
                .flatMap(aBoolean -> Observable.from(Database.getAlarms(parentDevice.getXDevice().getDeviceId(), Sort.DESCENDING)))
                .map(alarm -> {
                    // fromCallable defers the Database query until subscribe runs, so the query
                    // follows whatever thread RxUI.applyThreadSchedulers sets up. The alarms are
                    // cleared one by one, collected by toList and written back with a single
                    // insertList, and notifyAlarmsChanged is called once for the whole batch.
                    alarm.setNew(false);
                    return alarm;
                })
                .toList()
                .doOnNext(alarms -> {
                    Database.insertList(alarms);
                    Database.notifyAlarmsChanged();
                }).flatMap((List<Alarm> alarmsList) -> Observable.just(Database.getAlarms()))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe((List<Alarm> alarmsList) -> {
                });

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(App.getPreviousUpdatedData());

        // Sorts newest first. For example, if o1 is dated 1000 ms and o2 is dated 2000 ms,
        // Long.compare(2000, 1000) is positive, so o2 comes before o1. This holds whatever order
        // Database returned.
        Collections.sort(alarmList, (o1, o2) -> Long.compare(o2.getAlarmDate().getTime(), o1.getAlarmDate().getTime()));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The navigation icon is shown as an X, and tapping it closes the screen without setting a
        // result.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);

        // Taps on an alarm row do nothing; the list is for reading only.
        SystemDetailsHeimanDeviceAlarmsItemAdapter adapter = new SystemDetailsHeimanDeviceAlarmsItemAdapter(this, item -> {

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setItems(alarmList);

        // A sensor screen takes its title and icon from the sensor's type. A hub-only screen uses
        // the HUB icon and hides the settings menu, because every action there needs a sensor. If
        // neither device was found, the layout defaults stay in place.
        if (zigbeeSensorDevice != null) {
            DeviceType deviceType = DeviceType.checkDeviceType(zigbeeSensorDevice.getDeviceType());
            title.setText(zigbeeSensorDevice.getName());
            icon.setImageResource(deviceType.getSmallInvIconResId());
        } else if (parentDevice != null) {
            DeviceType deviceType = DeviceType.HUB;
            title.setText(parentDevice.getName());
            icon.setImageResource(deviceType.getSmallInvIconResId());
            fabMenuSettings.setVisibility(View.GONE);
        }


        // Lets a touch outside the open menu collapse it.
        fabMenuSettings.setClosedOnTouchOutside(true);
    }

    @Override
    public SystemDetailsActivityComponent setupComponent() {
        // Builds this screen's injection component by adding SystemDetailsModule to the app
        // component.
        return getAppComponent().plus(new SystemDetailsModule());
    }

    @Override
    public void onError() {

    }

    @Override
    public void onErrorDialog(String errorMessage) {
        // Closes any pending progress dialog before the error is shown. Of these three calls, only
        // hideSensorNameLoadingDialog does anything, and it also closes a dialog opened by
        // showLoadingDialog.
        hideHubNameLoadingDialog();
        hideSensorNameLoadingDialog();
        hideHubUpdateLoadingDialog();
        // Shows the error only if no error dialog is already open, so a burst of errors does not
        // stack several dialogs.
        if (errorDialog == null || !errorDialog.isShowing()) {
            errorDialog = new MaterialDialog.Builder(this)
                    .title(R.string.label_error_problem)
                    .content(errorMessage)
                    .positiveText(R.string.label_button_ok)
                    .show();
        }
    }

    @Override
    public void showError(String errorMessage) {
        // Unlike onErrorDialog, this always opens a new dialog, so repeated calls stack up.
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(errorMessage)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    /**
     * Takes string and drawable resource IDs. executePendingTransactions commits the fragment
     * right away, so the dialog is attached before a quick dismiss arrives. setCancelable(false)
     * keeps Back from closing it while the request is still running.
     */
    public void showLoadingDialog(int title, int icon){
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(title));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(icon);
        loadingFullscreenDialog.show(getSupportFragmentManager(), "LoadingFullscreenDialog");
        getSupportFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    @Override
    public void showHubNameLoadingDialog() {

    }

    @Override
    public void showHubUpdateLoadingDialog() {

    }

    @Override
    public void showSensorNameLoadingDialog() {
        // Same setup as showLoadingDialog, with the fixed updating message and the cloud upload
        // icon.
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_updating_changes));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_cloud_upload);
        loadingFullscreenDialog.show(getSupportFragmentManager(), "LoadingFullscreenDialog");
        getSupportFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    @Override
    public void hideHubNameLoadingDialog() {

    }

    @Override
    public void hideHubUpdateLoadingDialog() {

    }

    @Override
    public void hideSensorNameLoadingDialog() {
        // The reference is not cleared afterwards, so a later call dismisses the same instance
        // again.
        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
        }
    }

    @Override
    public void showHubNameError(String errorMessage) {

    }

    @Override
    public void showSensorNameError(String errorMessage) {
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(errorMessage)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void setSensors(List<ZigbeeSensorDevice> sensors) {

    }

    @Override
    public void hubNameChanged(String name) {

    }

    @Override
    public void sensorNameChanged(ZigbeeSensorDevice sensor, String name) {
        // The title is updated for any sensor passed in. The change is saved and RESULT_OK is set
        // only when the MAC matches this screen's sensor, which must be non-null here.
        title.setText(name);

        if (zigbeeSensorDevice.getZigbeeMac().equals(sensor.getZigbeeMac())) {
            zigbeeSensorDevice.setName(name);

            Database.insertSensor(zigbeeSensorDevice);
            setResult(Activity.RESULT_OK);
        }

    }

    @Override
    public void onDeviceStateChanged(Device device) {
        // Tells the caller which device changed ("device_mac" plus "edit"), and closes the screen
        // once the device is reported offline.
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
        if (!device.isDeviceOnline()) {
            finish();
        }
    }

    @Override
    public void onDeviceRemoved(XDevice xDevice) {

    }

    @Override
    public void onModeChange(XDevice xDevice, ModeType modeType) {

    }

    @Override
    public void onBrightnessChange(XDevice xDevice, int brightness) {

    }

    @Override
    public void onVolumeChange(XDevice xDevice, int volume) {

    }

    @Override
    public void onLightChange(XDevice xDevice, boolean status) {

    }

    @Override
    public void onNightChange(XDevice xDevice, boolean status, boolean alarmStatus, int color) {

    }

    @Override
    public void onDurationChange(XDevice xDevice, int duration) {

    }

    @Override
    public void onUpdateChange(XDevice xDevice, int progress, String version) {

    }

    @Override
    public void onTempHumChanged(XDevice xDevice, ZigbeeSensorDevice sensorDevice, boolean check, int tempMin, int tempMax, int humMin, int humMax) {
        // The alarm switch is stored as 1 or 0. showHumTempSettingsDialog reads that same encoding
        // back through getCkvalid() == 1. The values are applied to this screen's sensor and
        // saved.
        zigbeeSensorDevice.setCkvalid(check ? 1 : 0);
        zigbeeSensorDevice.setT_low(tempMin);
        zigbeeSensorDevice.setT_up(tempMax);
        zigbeeSensorDevice.setH_low(humMin);
        zigbeeSensorDevice.setH_up(humMax);

        Database.insertSensor(zigbeeSensorDevice);
    }

    @Override
    public void onLanguageChange(XDevice xDevice, String language) {

    }

    @Override
    public void onSensorRemoved(XDevice xDevice, ZigbeeSensorDevice sensorDevice) {
        // The sensor is removed by its own MAC together with the hub's MAC. The caller receives
        // the hub MAC and a "remove" flag, and the screen then closes.
        Database.removeSensor(sensorDevice.getZigbeeMac(), xDevice.getMacAddress());

        Intent intent = new Intent();
        intent.putExtra("device_mac", parentDevice.getMacAddress());
        intent.putExtra("remove", true);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    /**
     * autoDismiss(false) means each button must dismiss the dialog itself. Both buttons hide the
     * soft keyboard first, so it does not stay on screen after the dialog is gone. Save sends the
     * edited text, unchanged, to the presenter together with the hub.
     */
    private void showChangeNameDialog(ZigbeeSensorDevice zigbeeSensorDevice) {
        View view = getLayoutInflater().inflate(R.layout.dialog_sensor_settings, null);
        TextInputLayout til = view.findViewById(R.id.til_device_name);

        SwitchCompat swStatus = view.findViewById(R.id.sw_status);
        TextView tvStatus = view.findViewById(R.id.tv_status);

        swStatus.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                tvStatus.setText(getString(R.string.label_info_on));
            } else {
                tvStatus.setText(getString(R.string.label_info_off));
            }
        });

        til.getEditText().setText(zigbeeSensorDevice.getName());
        til.getEditText().setSelection(til.getEditText().getText().length());

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.label_button_change_name)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .customView(view, true)
                .autoDismiss(false)
                .onNegative((dialog, which) -> {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(til.getEditText().getWindowToken(), 0);
                    dialog.dismiss();
                })
                .onPositive((dialog, which) -> {
                    if (swStatus.isChecked()) {
                        tvStatus.setText(getString(R.string.label_info_on));
                    } else {
                        tvStatus.setText(getString(R.string.label_info_off));
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(til.getEditText().getWindowToken(), 0);
                    dialog.dismiss();
                    getPresenter().setSensorName(zigbeeSensorDevice, parentDevice, til.getEditText().getText().toString());
                })
                .show();

        // The text watcher is added only after the initial setText, so it never sees the prefilled
        // name. This check sets the starting enabled state of Save instead, keeping Save disabled
        // while the name is empty.
        if (zigbeeSensorDevice.getName().length() == 0) {
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        } else {
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        }

        til.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps Save disabled while the field is empty. For example, deleting the last
                // character disables it, and typing one character enables it again.
                if (editable.length() == 0) {
                    materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else {
                    materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                }

            }
        });
    }

    /**
     * Turning the alarm switch fades the range bars between 20% and full opacity over 300 ms.
     * fillAfter keeps the final alpha, and the bars are enabled or disabled only when the fade
     * ends.
     */
    private void showHumTempSettingsDialog(ZigbeeSensorDevice zigbeeSensorDevice) {
        View view = getLayoutInflater().inflate(R.layout.dialog_sensor_settings_humidity, null);
        TextView tvTemp = view.findViewById(R.id.tv_temp);
        TextView tvHum = view.findViewById(R.id.tv_hum);
        TextView tvAlarm = view.findViewById(R.id.tv_alarm);

        SwitchCompat swAlarm = view.findViewById(R.id.sw_alarm);
        ViewGroup rangeBarLayout = view.findViewById(R.id.rangebar_layout);

        swAlarm.setOnCheckedChangeListener((button, isChecked) -> {
            tvAlarm.setText(getString(isChecked ? R.string.label_info_on : R.string.label_info_off));

            AlphaAnimation alphaAnimation = new AlphaAnimation(isChecked ? 0.2f : 1f, isChecked ? 1f : 0.2f) {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                }
            };
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    for (int i = 0; i < rangeBarLayout.getChildCount(); i++) {
                        rangeBarLayout.getChildAt(i).setEnabled(isChecked);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rangeBarLayout.startAnimation(alphaAnimation);
        });

        // The listener is already attached, so if setChecked changes the state it starts the 300
        // ms fade. The zero-duration animation started below replaces that fade, so the dialog
        // opens already at its final alpha and with the children already enabled or disabled.
        swAlarm.setChecked(zigbeeSensorDevice.getCkvalid() == 1);
        tvAlarm.setText(zigbeeSensorDevice.getCkvalid() == 1 ? getString(R.string.label_info_on) : getString(R.string.label_info_off));
        AlphaAnimation alphaAnimation = new AlphaAnimation(zigbeeSensorDevice.getCkvalid() == 1 ? 0.2f : 1f, zigbeeSensorDevice.getCkvalid() == 1 ? 1f : 0.2f) {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
            }
        };
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        rangeBarLayout.startAnimation(alphaAnimation);
        for (int i = 0; i < rangeBarLayout.getChildCount(); i++) {
            rangeBarLayout.getChildAt(i).setEnabled(zigbeeSensorDevice.getCkvalid() == 1);
        }

        CustomRangeBar rangeBarTemp = view.findViewById(R.id.rangebar_temp);
        CustomRangeBar rangeBarHum = view.findViewById(R.id.rangebar_hum);

        // Temperatures below -40 are raised to -40, and above 40 lowered to 40, before being shown
        // on the bar.
        zigbeeSensorDevice.setT_low(zigbeeSensorDevice.getT_low() >= -40 ? zigbeeSensorDevice.getT_low() : -40);
        // Only the lower bound is raised and only the upper bound is lowered, and the clamped
        // values are written into the sensor object itself, not into a copy.
        zigbeeSensorDevice.setT_up(zigbeeSensorDevice.getT_up() <= 40 ? zigbeeSensorDevice.getT_up() : 40);

        // Example: a range of -10 to 25 °C becomes bar positions 30 to 65, and the full range of
        // -40 to 40 becomes 0 to 80. Humidity bounds are used as percentages with no offset.
        rangeBarTemp.setRange(zigbeeSensorDevice.getT_low() + 40, zigbeeSensorDevice.getT_up() + 40);
        rangeBarHum.setRange(zigbeeSensorDevice.getH_low(), zigbeeSensorDevice.getH_up());

        tvTemp.setText(getString(R.string.label_info_from) + " " + zigbeeSensorDevice.getT_low() + "\u00b0C " + getString(R.string.label_info_to) + " " + zigbeeSensorDevice.getT_up() + "\u00b0C");
        tvHum.setText(getString(R.string.label_info_from) + " " + zigbeeSensorDevice.getH_low() + "% " + getString(R.string.label_info_to) + " " + zigbeeSensorDevice.getH_up() + "%");
        // Temperature range bar positions are offset by 40 from degrees
        rangeBarTemp.setOnRangeChangedListener((int from, int to) -> {
            // These listeners change the shared sensor object as soon as a thumb moves, whichever
            // button later closes the dialog. Nothing is written to Database here.
            zigbeeSensorDevice.setT_low(from - 40);
            zigbeeSensorDevice.setT_up(to - 40);
            tvTemp.setText(getString(R.string.label_info_from) + " " + (from - 40) + "\u00b0C " + getString(R.string.label_info_to) + " " + (to - 40) + "\u00b0C");
        });

        rangeBarHum.setOnRangeChangedListener((from, to) -> {
            zigbeeSensorDevice.setH_low(from);
            zigbeeSensorDevice.setH_up(to);
            tvHum.setText(getString(R.string.label_info_from) + " " + from + "% " + getString(R.string.label_info_to) + " " + to + "%");
        });

        new MaterialDialog.Builder(this)
                .title(R.string.label_button_set_threshold)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .customView(view, true)
                .autoDismiss(true)
                .onNegative(((dialog1, which) -> dialog1.dismiss()))
                .onPositive(((dialog1, which) -> {
                    showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
                    // Bar positions are turned back into degrees; for example, position 25 becomes
                    // -15 °C. Once the presenter has applied the change, the new values come back
                    // through onTempHumChanged.
                    getPresenter().setHumidityTemperatureAlarm(parentDevice, zigbeeSensorDevice, swAlarm.isChecked(), rangeBarTemp.getFrom() - 40, rangeBarTemp.getTo() - 40, rangeBarHum.getFrom(), rangeBarHum.getTo());
                }))
                .show();
    }

    /**
     * Only Yes does anything. It shows the progress dialog and asks the presenter to remove the
     * sensor from the hub; onSensorRemoved then closes the screen.
     */
    private void showRemoveDialog(ZigbeeSensorDevice zigbeeSensorDevice) {
        new MaterialDialog.Builder(this)
                .title(R.string.label_button_remove_sensor)
                .content(R.string.label_info_remove_device)
                .negativeText(R.string.label_button_no)
                .positiveText(R.string.label_button_yes)
                .autoDismiss(true)
                .onPositive(((dialog1, which) -> {
                    showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
                    getPresenter().removeSensor(parentDevice, zigbeeSensorDevice);
                }))
                .show();
    }

    @OnClick(R.id.fab_name)
    void onFabNameClick() {
        // Each floating button opens its dialog for this screen's sensor.
        showChangeNameDialog(zigbeeSensorDevice);
    }

    @OnClick(R.id.fab_settings)
    void onFabSettingsClick() {
        showHumTempSettingsDialog(zigbeeSensorDevice);
    }

    @OnClick(R.id.fab_remove)
    void onFabRemoveClick() {
        showRemoveDialog(zigbeeSensorDevice);
    }

    @Override
    public int getLayout() {
        // The layout must contain every view bound above, including the three floating buttons
        // handled by the @OnClick methods.
        return R.layout.activity_device_alarms;
    }
}
