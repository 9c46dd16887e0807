/*
 * Shows and edits the timers of one plug device, found by the MAC address passed in the launch
 * intent. onCreate loads that device from Database, shows its cached timers at once and asks the
 * presenter for fresh ones; the presenter answers through the view callbacks, and onTimersChanged
 * replaces the adapter's list when the MAC matches. openTimerDialog turns a Timer into a settings
 * dialog, converting its stored hours into the phone's display zone and its wkMode bit mask into
 * seven day toggles, then builds a new Timer from the inputs and sends it through the presenter.
 * parentDevice is the shared state every presenter call needs, and a fullscreen loading dialog
 * covers the screen while changes are sent.
 */
package com.calterel.ui.system.details.heiman.plug.timer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.SystemDetailsPlugTimerActivityComponent;
import com.calterel.commons.modules.SystemDetailsPlugTimerModule;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.Timer;
import com.calterel.services.utils.CTDO;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.common.TintToggleButton;
import com.calterel.ui.common.ViewAnimationUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brirevel.network.Phone;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * View half of the plug timer screen; it never talks to the device itself and leaves sending,
 * removing and enabling timers to the presenter.
 */
public class SystemDetailsHeimanPlugTimerActivity extends BaseMvpActivity<SystemDetailsPlugTimerActivityComponent, SystemDetailsHeimanPlugTimerPresenter>
        implements SystemDetailsHeimanPlugTimerView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.layout_error)
    View layoutError;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.srl_items)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;
    @BindView(R.id.iv_icon)
    ImageView icon;
    @BindView(R.id.tv_title)
    TextView title;

    SystemDetailsHeimanPlugTimerItemAdapter adapter;
    /**
     * Timers read from Database in onCreate, shown before the presenter's fresh list arrives.
     */
    ArrayList<Timer> timerList;
    /**
     * Device whose timers are shown; null only when onCreate could not find it, in which case the
     * activity finishes.
     */
    Device parentDevice;
    LoadingFullscreenDialog loadingFullscreenDialog;
    /**
     * Kept so onErrorDialog can tell whether an error dialog is already on screen.
     */
    MaterialDialog errorDialog;
    /**
     * Only the MAC address travels in the intent; onCreate reloads the full device from Database
     * by it, so a null device yields an intent without the extra.
     */
    public static Intent newInstance(Context context, Device parentDevice) {
        Intent intent = new Intent(context, SystemDetailsHeimanPlugTimerActivity.class);
        if (parentDevice != null)
            intent.putExtra("parent_device_mac", parentDevice.getMacAddress());
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
        // parentDevice is still null when onCreate finished early because the device was not
        // found, so the presenter call is skipped then.
        if (parentDevice != null)
            getPresenter().initPlugO(parentDevice);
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the first stored Phone, or an empty Phone when none is stored, to build login
        // command bytes that are kept on App; an exception here leaves the stored command
        // unchanged and the screen still opens.
        java.util.ArrayList<Phone> usersArraylist = Phone.selectAll(this);
        Phone user = new Phone();
        if (usersArraylist.size() > 0) {
            user = usersArraylist.get(0);
        }
        try {
            byte[] arrayOfByte = new CTDO().getLogin_CMD2_0(0,
                    App.lastActivity, user, 0);
            App.getInstance().setLoginCMD(arrayOfByte);
        } catch (Exception e) {
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The extra is normalised by TextUtil.formatMacAddress before the lookup, so the key
        // matches the form Database stores.
        parentDevice = Database.getDevice(TextUtil.formatMacAddress(getIntent().getStringExtra("parent_device_mac")));
        // Returning right after finish keeps the rest of setup from dereferencing a null device.
        if (parentDevice == null) {
            finish();
            return;
        }
        getPresenter().setPlug(parentDevice);
        swipeRefreshLayout.setOnRefreshListener(() -> getPresenter().getPlugTimers(parentDevice));
        // The spinner stays on until onTimersChanged delivers the presenter's list and turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        getPresenter().getPlugTimers(parentDevice);
        timerList = new ArrayList<>();

        // Cached timers fill the list immediately so the screen is not empty while the request
        // runs.
        timerList.addAll(Database.getTimers(parentDevice.getMacAddress()));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        final MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);
        adapter = new SystemDetailsHeimanPlugTimerItemAdapter(this, timer -> {
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItems(timerList);

        // Picks the header icon from the device type id stored on the device.
        DeviceType deviceType = DeviceType.checkDeviceType(parentDevice.getDevicetype());

        title.setText(parentDevice.getName());
        icon.setImageResource(deviceType.getSmallInvIconResId());
    }

    @OnClick(R.id.tv_refresh)
    public void onRefreshClick() {
        // Re-reads the device from Database before asking again, so a newer stored copy is the one
        // the request uses.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        parentDevice = Database.getDevice(TextUtil.formatMacAddress(getIntent().getStringExtra("parent_device_mac")));
        getPresenter().getPlugTimers(parentDevice);
    }

    @OnClick(R.id.fab_add)
    public void onFabAddClick() {
        // The new Timer carries only device id, MAC and type; openTimerDialog treats negative on
        // or off hours as unset and fills in default times.
        openTimerDialog(new Timer(parentDevice.getDeviceId(), parentDevice.getMacAddress(), parentDevice.getDevicetype()));
    }

    @Override
    public void showLayoutError() {
        layoutError.setVisibility(View.VISIBLE);
    }

    public void openTimerDialog(Timer timer) {
        View view = getLayoutInflater().inflate(R.layout.dialog_plug_timer_settings, null);
        View ll_name = view.findViewById(R.id.ll_name);
        EditText et_name = (EditText) view.findViewById(R.id.et_name);
        TextView tv_active_status = (TextView) view.findViewById(R.id.tv_active_status);
        SwitchCompat sw_active = (SwitchCompat) view.findViewById(R.id.sw_active);
        TextView tv_power_status = (TextView) view.findViewById(R.id.tv_power_status);
        SwitchCompat sw_power = (SwitchCompat) view.findViewById(R.id.sw_power);
        EditText et_from = (EditText) view.findViewById(R.id.et_from);
        EditText et_to = (EditText) view.findViewById(R.id.et_to);
        AppCompatCheckBox cb_from = (AppCompatCheckBox) view.findViewById(R.id.cb_from);
        final View ll_from = view.findViewById(R.id.ll_from);
        AppCompatCheckBox cb_to = (AppCompatCheckBox) view.findViewById(R.id.cb_to);
        final View ll_to = view.findViewById(R.id.ll_to);
        AppCompatCheckBox cb_repeat = (AppCompatCheckBox) view.findViewById(R.id.cb_repeat);
        final View ll_repeat = view.findViewById(R.id.ll_repeat);
        TintToggleButton tb_mon = (TintToggleButton) view.findViewById(R.id.tb_mon);
        TintToggleButton tb_tue = (TintToggleButton) view.findViewById(R.id.tb_tue);
        TintToggleButton tb_wed = (TintToggleButton) view.findViewById(R.id.tb_wed);
        TintToggleButton tb_thu = (TintToggleButton) view.findViewById(R.id.tb_thu);
        TintToggleButton tb_fri = (TintToggleButton) view.findViewById(R.id.tb_fri);
        TintToggleButton tb_sat = (TintToggleButton) view.findViewById(R.id.tb_sat);
        TintToggleButton tb_sun = (TintToggleButton) view.findViewById(R.id.tb_sun);

        // The name row is hidden for WIFIPLUGM plugs, so their label is only what the timer
        // already had.
        ll_name.setVisibility(timer.getDeviceType() == DeviceType.WIFIPLUGM.getDeviceTypeId() ? View.GONE : View.VISIBLE);
        et_name.setText(timer.getLabel());

        // Formats in the phone's default zone, so the fields show local clock times whatever zone
        // the calendars hold.
        @SuppressLint("SimpleDateFormat") final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());

        // Stored hours are read in App's GMT zone, or its ASIAN zone for WIFIPLUGO plugs; setting
        // the hour in that zone and formatting in the default zone converts it, so if that zone is
        // UTC and the phone is at UTC+2, a stored 8:00 shows as 10:00.
        final Calendar onCL = Calendar.getInstance(App.getTimeZone(App.TimeZoneType.GMT));
        final Calendar offCL = Calendar.getInstance(App.getTimeZone(App.TimeZoneType.GMT));
        if(parentDevice.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
            onCL.setTimeZone(App.getTimeZone(App.TimeZoneType.ASIAN));
            offCL.setTimeZone(App.getTimeZone(App.TimeZoneType.ASIAN));
        }

        // Unset times default to one hour from now for start and one hour after start for end: at
        // 14:20 the fields show 15:20 and 16:20.
        if (timer.gethOn() < 0) onCL.add(Calendar.HOUR_OF_DAY, 1);
        else {
            onCL.set(Calendar.HOUR_OF_DAY, timer.gethOn());
            onCL.set(Calendar.MINUTE, timer.getMinOn());
        }
        if (timer.gethOff() < 0) {
            offCL.setTime(onCL.getTime());
            offCL.add(Calendar.HOUR_OF_DAY, 1);
        } else {
            offCL.set(Calendar.HOUR_OF_DAY, timer.gethOff());
            offCL.set(Calendar.MINUTE, timer.getMinOff());
        }

        sw_active.setChecked(timer.isEnabled());
        et_from.setText(sdf.format(onCL.getTime()));
        et_to.setText(sdf.format(offCL.getTime()));
        // Bit 7 marks every day of the week; bits 0-6 are Monday to Sunday
        tb_mon.setChecked(BigInteger.valueOf(timer.getWkMode()).testBit(7) || BigInteger.valueOf(timer.getWkMode()).testBit(0));
        tb_tue.setChecked(BigInteger.valueOf(timer.getWkMode()).testBit(7) || BigInteger.valueOf(timer.getWkMode()).testBit(1));
        tb_wed.setChecked(BigInteger.valueOf(timer.getWkMode()).testBit(7) || BigInteger.valueOf(timer.getWkMode()).testBit(2));
        tb_thu.setChecked(BigInteger.valueOf(timer.getWkMode()).testBit(7) || BigInteger.valueOf(timer.getWkMode()).testBit(3));
        tb_fri.setChecked(BigInteger.valueOf(timer.getWkMode()).testBit(7) || BigInteger.valueOf(timer.getWkMode()).testBit(4));
        tb_sat.setChecked(BigInteger.valueOf(timer.getWkMode()).testBit(7) || BigInteger.valueOf(timer.getWkMode()).testBit(5));
        tb_sun.setChecked(BigInteger.valueOf(timer.getWkMode()).testBit(7) || BigInteger.valueOf(timer.getWkMode()).testBit(6));

        // The switch was set before this listener existed, so the next line writes the initial yes
        // or no text by hand.
        sw_active.setOnCheckedChangeListener((buttonView, isChecked) -> tv_active_status.setText(getString(isChecked ? R.string.label_button_yes : R.string.label_button_no).toLowerCase()));

        tv_active_status.setText(getString(sw_active.isChecked() ? R.string.label_button_yes : R.string.label_button_no).toLowerCase());
        sw_power.setOnCheckedChangeListener((buttonView, isChecked) -> tv_power_status.setText(getString(isChecked ? R.string.label_info_turn_on : R.string.label_info_turn_off).toLowerCase()));

        tv_power_status.setText(getString(sw_power.isChecked() ? R.string.label_info_turn_on : R.string.label_info_turn_off).toLowerCase());
        // Unchecking a time's checkbox dims its row to 20% opacity and disables the field, so no
        // picker opens for an unset time.
        cb_to.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ViewAnimationUtils.alpha(ll_to, isChecked ? 1f : 0.2f);
            et_to.setClickable(isChecked);
            et_to.setEnabled(isChecked);
        });
        cb_from.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ViewAnimationUtils.alpha(ll_from, isChecked ? 1f : 0.2f);
            et_from.setClickable(isChecked);
            et_from.setEnabled(isChecked);
        });
        // Repeat checkbox logic: turning repeat on with no day chosen selects all seven days, and
        // turning it off clears every day; the day toggles only take clicks while repeat is on.
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            ViewAnimationUtils.alpha(ll_repeat, isChecked ? 1f : 0.2f);
            tb_mon.setClickable(isChecked);
            tb_tue.setClickable(isChecked);
            tb_wed.setClickable(isChecked);
            tb_thu.setClickable(isChecked);
            tb_fri.setClickable(isChecked);
            tb_sat.setClickable(isChecked);
            tb_sun.setClickable(isChecked);
            if (isChecked &&
                    (!tb_mon.isChecked() &&
                            !tb_tue.isChecked() &&
                            !tb_wed.isChecked() &&
                            !tb_thu.isChecked() &&
                            !tb_fri.isChecked() &&
                            !tb_sat.isChecked() &&
                            !tb_sun.isChecked())) {
                tb_mon.setChecked(true);
                tb_tue.setChecked(true);
                tb_wed.setChecked(true);
                tb_thu.setChecked(true);
                tb_fri.setChecked(true);
                tb_sat.setChecked(true);
                tb_sun.setChecked(true);
            }
            if (!isChecked) {
                tb_mon.setChecked(false);
                tb_tue.setChecked(false);
                tb_wed.setChecked(false);
                tb_thu.setChecked(false);
                tb_fri.setChecked(false);
                tb_sat.setChecked(false);
                tb_sun.setChecked(false);
            }
        };
        cb_repeat.setOnCheckedChangeListener(listener);

        // Shared by all seven day toggles: once the last day is cleared, repeat is switched off,
        // keeping repeat on only with at least one day; when repeat itself clears the days this
        // finds it already off.
        CompoundButton.OnCheckedChangeListener listener1 = (buttonView, isChecked) -> {
            if (!tb_mon.isChecked() &&
                    !tb_tue.isChecked() &&
                    !tb_wed.isChecked() &&
                    !tb_thu.isChecked() &&
                    !tb_fri.isChecked() &&
                    !tb_sat.isChecked() &&
                    !tb_sun.isChecked()) {
                cb_repeat.setChecked(false);
            }
        };
        tb_mon.setOnCheckedChangeListener(listener1);
        tb_tue.setOnCheckedChangeListener(listener1);
        tb_wed.setOnCheckedChangeListener(listener1);
        tb_thu.setOnCheckedChangeListener(listener1);
        tb_fri.setOnCheckedChangeListener(listener1);
        tb_sat.setOnCheckedChangeListener(listener1);
        tb_sun.setOnCheckedChangeListener(listener1);

        // All listeners are registered first, so a change from the layout's default state here
        // runs them and sets dimming and day toggles; repeat comes last so the days already
        // reflect wkMode when its listener looks for an empty selection.
        cb_to.setChecked(timer.gethOff() >= 0);
        cb_from.setChecked(timer.gethOn() >= 0);
        cb_repeat.setChecked(timer.isRepeating());

        // The picker works on a copy in the default zone so it opens on the hour the field shows;
        // writing the millis back into onCL keeps onCL's own zone for the later conversion.
        et_from.setOnClickListener(v -> {
            final Calendar calendarCurrent = Calendar.getInstance(TimeZone.getDefault());
            calendarCurrent.setTimeInMillis(onCL.getTimeInMillis());
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    (view1, hourOfDay, minute, second) -> {
                        calendarCurrent.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarCurrent.set(Calendar.MINUTE, minute);
                        et_from.setText(sdf.format(calendarCurrent.getTime()));
                        onCL.setTimeInMillis(calendarCurrent.getTimeInMillis());
                    },
                    calendarCurrent.get(Calendar.HOUR_OF_DAY),
                    calendarCurrent.get(Calendar.MINUTE),
                    true);
            tpd.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tpd.show(getFragmentManager(), "TimePickerDialog");
        });
        et_to.setOnClickListener(v -> {
            final Calendar calendarCurrent = Calendar.getInstance(TimeZone.getDefault());
            calendarCurrent.setTimeInMillis(offCL.getTimeInMillis());
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    (view12, hourOfDay, minute, second) -> {
                        calendarCurrent.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarCurrent.set(Calendar.MINUTE, minute);
                        et_to.setText(sdf.format(calendarCurrent.getTime()));
                        offCL.setTimeInMillis(calendarCurrent.getTimeInMillis());
                    },
                    calendarCurrent.get(Calendar.HOUR_OF_DAY),
                    calendarCurrent.get(Calendar.MINUTE),
                    true);
            tpd.setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tpd.show(getFragmentManager(), "TimePickerDialog");
        });

        // Nothing is sent unless OK is pressed; Cancel drops every edit, since only onCL, offCL
        // and the widgets were changed.
        new MaterialDialog.Builder(this)
                .customView(view, true)
                .title(R.string.label_button_set_timer)
                .positiveText(R.string.label_button_ok)
                .negativeText(R.string.label_button_cancel)
                .onPositive((dialog, which) -> {

                    // Switching zones keeps the instant, so get(HOUR_OF_DAY) below converts the
                    // picked local time into the zone hours are stored in: GMT, or LOCAL for
                    // WIFIPLUGO plugs.
                    onCL.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
                    offCL.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
                    if(parentDevice.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                        onCL.setTimeZone(App.getTimeZone(App.TimeZoneType.LOCAL));
                        offCL.setTimeZone(App.getTimeZone(App.TimeZoneType.LOCAL));
                    }

                    // A fresh Timer is built rather than editing the passed one, so the list item
                    // keeps its old values until the presenter reports the change.
                    Timer newTimer = new Timer(timer.getDeviceId(), timer.getDeviceType());
                    newTimer.setLabel(et_name.getText().toString());
                    newTimer.setEnabled(sw_active.isChecked());
                    // A timer counts as an interval only when both a start and an end time are
                    // set.
                    newTimer.setInterval(cb_to.isChecked() && cb_from.isChecked());
                    newTimer.setRepeating(cb_repeat.isChecked());
                    // -1 is written for each hour and minute whose checkbox is off, the same
                    // marker openTimerDialog reads as unset.
                    newTimer.sethOn(cb_from.isChecked() ? onCL.get(Calendar.HOUR_OF_DAY) : -1);
                    newTimer.setMinOn(cb_from.isChecked() ? onCL.get(Calendar.MINUTE) : -1);
                    newTimer.sethOff(cb_to.isChecked() ? offCL.get(Calendar.HOUR_OF_DAY) : -1);
                    newTimer.setMinOff(cb_to.isChecked() ? offCL.get(Calendar.MINUTE) : -1);

                    if (!newTimer.isRepeating()) {
                        Calendar calendarNow = Calendar.getInstance();
                        Calendar calendarFrom = Calendar.getInstance();
                        calendarFrom.set(Calendar.HOUR_OF_DAY, newTimer.gethOn());
                        calendarFrom.set(Calendar.MINUTE, newTimer.getmOn());
                        Calendar calendarTo = Calendar.getInstance();
                        calendarTo.set(Calendar.HOUR_OF_DAY, newTimer.gethOff());
                        calendarTo.set(Calendar.MINUTE, newTimer.getmOff());

                        if (calendarFrom.before(calendarNow)) {
                            calendarFrom.add(Calendar.DAY_OF_YEAR, 1);
                        }
                        if (calendarTo.before(calendarNow)) {
                            calendarTo.add(Calendar.DAY_OF_YEAR, 1);
                        }
                        // Non-repeating timers also carry day of month and month taken from the on
                        // and off calendars; Calendar months start at 0, so March is stored as 3.
                        newTimer.setdOn(cb_from.isChecked() ? onCL.get(Calendar.DATE) : -1);
                        newTimer.setmOn(cb_from.isChecked() ? onCL.get(Calendar.MONTH) + 1 : -1);
                        newTimer.setdOff(cb_to.isChecked() ? offCL.get(Calendar.DATE) : -1);
                        newTimer.setmOff(cb_to.isChecked() ? offCL.get(Calendar.MONTH) + 1 : -1);
                    }

                    // Bits 0 to 6 are Monday to Sunday, and bit 7 is added only when all seven are
                    // on: every day gives 255, Monday and Friday alone give 17, no day gives 0.
                    BigInteger wkMode = BigInteger.valueOf(0);
                    if (tb_mon.isChecked() &&
                            tb_tue.isChecked() &&
                            tb_wed.isChecked() &&
                            tb_thu.isChecked() &&
                            tb_fri.isChecked() &&
                            tb_sat.isChecked() &&
                            tb_sun.isChecked()) {
                        wkMode = wkMode.setBit(7);
                    }
                    if (tb_mon.isChecked()) wkMode = wkMode.setBit(0);
                    if (tb_tue.isChecked()) wkMode = wkMode.setBit(1);
                    if (tb_wed.isChecked()) wkMode = wkMode.setBit(2);
                    if (tb_thu.isChecked()) wkMode = wkMode.setBit(3);
                    if (tb_fri.isChecked()) wkMode = wkMode.setBit(4);
                    if (tb_sat.isChecked()) wkMode = wkMode.setBit(5);
                    if (tb_sun.isChecked()) wkMode = wkMode.setBit(6);

                    // Carries the edited timer's id over to the rebuilt object, which is how the
                    // presenter gets the same timer rather than a different one.
                    newTimer.setId(timer.getId());
                    newTimer.setWkMode(wkMode.intValue());
                    getPresenter().sendPlugTimer(newTimer, parentDevice);
                })
                .build()
                .show();
    }

    /**
     * Removal is left to the presenter, which is given the parent device so it knows which plug to
     * address.
     */
    public void removeTimer(Timer timer) {
        getPresenter().removePlugTimer(timer, parentDevice);
    }

    @Override
    public SystemDetailsPlugTimerActivityComponent setupComponent() {
        // Builds this screen's dependency component from the app component plus the plug timer
        // module.
        return getAppComponent().plus(new SystemDetailsPlugTimerModule());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_plug_timers;
    }

    /**
     * Closes any loading dialog first, then opens an error dialog only if none is already showing,
     * so repeated errors do not stack dialogs.
     */
    @Override
    public void onErrorDialog(String message) {
        hideLoadingDialog();
        if (errorDialog == null || !errorDialog.isShowing())
            errorDialog = new MaterialDialog.Builder(this)
                    .title(R.string.label_error_problem)
                    .content(message)
                    .positiveText(R.string.label_button_ok)
                    .show();
    }

    /**
     * Unlike onErrorDialog, opens a new dialog on every call and leaves the loading dialog as it
     * is.
     */
    @Override
    public void showError(String message) {
        new MaterialDialog.Builder(this)
                .title(R.string.label_error_problem)
                .content(message)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    @Override
    public void showTimerLoadingDialog() {
        showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_update);
    }

    @Override
    public void hideTimerLoadingDialog() {
        hideLoadingDialog();
    }

    /**
     * Lists for other devices are ignored by comparing MAC addresses; the update is posted to the
     * UI thread, so it may be called from any thread.
     */
    @Override
    public void onTimersChanged(List<Timer> timers, Device device) {
        if (device != null && parentDevice != null && device.getMacAddress().equals(parentDevice.getMacAddress()))
            runOnUiThread(() -> {
                adapter.setItems(timers);
                // The empty layout is shown only when the delivered list has no timers.
                layoutEmpty.setVisibility(timers.size() == 0 ? View.VISIBLE : View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            });
    }

    /**
     * Used for a timer's enable switch; the presenter is given parentDevice along with the timer
     * and the new state.
     */
    public void setPlugTimerEnabled(Timer timer, boolean isChecked) {
        runOnUiThread(() -> getPresenter().setPlugTimerEnabled(timer, isChecked,parentDevice));
    }

    @Override
    public void onTimerEnableChanged(Timer timer, boolean enabled, Device parent) {
        // Forwards the confirmed enabled state for this timer to the adapter on the UI thread.
        runOnUiThread(() -> adapter.setProgressTimerEnabled(false, enabled, timer));
    }

    /**
     * Sets a result holding the device MAC and an edit flag, without finishing, so the caller
     * receives it whenever this screen closes.
     */
    @Override
    public void onDeviceStateChanged(Device device) {
        hideLoadingDialog();
        Intent intent = new Intent();
        intent.putExtra("device_mac", device.getMacAddress());
        intent.putExtra("edit", true);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Any visible loading dialog is dismissed before a new one is shown, so at most one is on
     * screen.
     */
    public void showLoadingDialog(@StringRes int resMessage, @DrawableRes int iconResId) {
        if (loadingFullscreenDialog != null && loadingFullscreenDialog.isVisible()) {
            loadingFullscreenDialog.dismiss();
        }
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(resMessage));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(iconResId);
        loadingFullscreenDialog.show(getSupportFragmentManager(), "LoadingFullscreenDialog");
        // Runs the show transaction at once so the fragment is attached before this method returns
        // and before setCancelable is applied.
        getSupportFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    /**
     * Does nothing when no loading dialog exists or it is not visible, so it can be called freely,
     * as onErrorDialog and onDeviceStateChanged do.
     */
    public void hideLoadingDialog() {
        if (loadingFullscreenDialog != null && loadingFullscreenDialog.isVisible()) {
            loadingFullscreenDialog.dismiss();
        }
    }
}
