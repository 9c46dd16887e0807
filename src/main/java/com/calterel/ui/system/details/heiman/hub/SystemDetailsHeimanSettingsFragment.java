/*
 * Shows and edits the settings of one hub device: light and brightness, alarm volume and duration,
 * night mode, language, name, removal and firmware update. Dialogs collect the user's choices and
 * pass them to the presenter. The presenter then calls the public setProgress and show/hide
 * methods to show pending or final state. Those methods write both the summary views and the
 * shared device object, and reach into whichever settings dialog was last opened. A database
 * listener refreshes everything through updateDevice when a device with the same MAC address
 * changes.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.ClickableCardView;
import com.calterel.ui.common.LoadingFullscreenDialog;

import java.util.List;

/**
 * Holds the shown device, the most recently opened settings dialogs and two full-screen overlays.
 * setPresenter must be called before any control is used, because the listeners and dialogs call
 * the presenter directly.
 */
public class SystemDetailsHeimanSettingsFragment extends Fragment {

    /**
     * Its top padding is raised in onViewCreated so the content starts below the activity's tab
     * layout.
     */
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    /**
     * Summary labels on the main screen. The setProgress methods rewrite them on every call,
     * whether a dialog is open or not.
     */
    @BindView(R.id.tv_alarm_volume)
    TextView tvVolume;
    @BindView(R.id.tv_alarm_duration)
    TextView tvDuration;
    @BindView(R.id.tv_light_status)
    TextView tvLight;
    @BindView(R.id.tv_light_brightness)
    TextView tvBrightness;
    @BindView(R.id.tv_language)
    TextView tvLanguage;
    @BindView(R.id.bt_update)
    Button btUpdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_up_to_date)
    TextView tvUpToDate;
    /**
     * The main-screen switch, spinner and card for the light. setProgressLight enables or disables
     * them together while a light change is pending.
     */
    @BindView(R.id.sw_light)
    SwitchCompat swLight;
    @BindView(R.id.pb_light)
    ProgressBar pbLight;
    @BindView(R.id.cv_light)
    ClickableCardView cvLight;
    @BindView(R.id.tv_night_light)
    TextView tvNightLight;
    @BindView(R.id.tv_night_door)
    TextView tvNightDoor;
    @BindView(R.id.tv_night_delay)
    TextView tvNightDelay;

    /**
     * These dialog fields are not cleared after dismissal. The setProgress methods test them for
     * null to decide whether to update dialog views and the loading overlay. Once a dialog has
     * been opened, later callbacks keep driving the overlay.
     */
    MaterialDialog changeNameDialog;
    MaterialDialog lightSettingsDialog = null;
    MaterialDialog alarmSettingsDialog = null;
    MaterialDialog nightSettingsDialog = null;
    MaterialDialog languageDialog = null;

    /**
     * When true, setProgressBrightness re-sends the light state captured in startLight.
     * setProgressLight then clears this flag, hides the loading overlay and closes the light
     * dialog.
     */
    boolean closeDialog = false;
    /**
     * The light on/off state captured when the light dialog opens. setProgressBrightness re-sends
     * it.
     */
    boolean startLight = false;

    /**
     * The first overlay serves setting changes and removal, the second serves firmware updates.
     * isUpdating can therefore check the update overlay on its own.
     */
    LoadingFullscreenDialog loadingFullscreenDialog;
    LoadingFullscreenDialog loadingFullscreenDialogUpdate;

    SystemDetailsHeimanPresenter presenter;
    Device device;

    /**
     * Set while setProgressLight checks the switches in code. Their change listeners then return
     * early instead of sending a new light command to the presenter.
     */
    private boolean blockLightChangeListener = false;

    public void setPresenter(SystemDetailsHeimanPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * This may run before the view is bound. In that case swLight is null, only the field is
     * stored, and onViewCreated applies the device later.
     */
    public void setDevice(Device device) {
        this.device = device;
        if (swLight != null && isAdded()) {
            updateDevice(device);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_system_details_settings, container, false);
        // Binding has to happen here, because every annotated view field is null until then and
        // onViewCreated uses them at once.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onViewCreated, so database changes stop reaching this
        // fragment once it is destroyed.
        Database.removeOnDatabaseChangedListener(onDatabaseChangedListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted so it runs after layout, when the tab layout has a measured height. The top
        // padding becomes the card padding plus that height; for example, 8 px plus a 48 px tab
        // bar gives 56 px. The view is then scrolled back to the top.
        nestedScrollView.post(() -> {
            int tabLayoutHeight = 0;
            if (getActivity() instanceof SystemDetailsHeimanActivity) {
                tabLayoutHeight = ((SystemDetailsHeimanActivity) getActivity()).tabLayout.getHeight();
            }

            nestedScrollView.setPadding(nestedScrollView.getPaddingLeft(),
                    getResources().getDimensionPixelSize(R.dimen.recyclerview_vertical_card_padding) + tabLayoutHeight,
                    nestedScrollView.getPaddingRight(),
                    nestedScrollView.getPaddingBottom());

            nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
        });


        cvLight.setOnClickListener(view1 -> openLightSettingsDialog());
        // isChecked is ignored here and the stored device value is toggled instead. If
        // device.isLight() is false, setProgressLight(true, true) first stores true in the device.
        // sendLightChange then reads true, so the presenter receives the new value.
        swLight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (blockLightChangeListener) {
                return;
            }

            if (device != null) {
                setProgressLight(true, !device.isLight());
                presenter.sendLightChange(device.isLight(), device);
            }
        });

        // Applies a device that setDevice stored before the view existed.
        updateDevice(this.device);

        Database.addOnDatabaseChangedListener(onDatabaseChangedListener);
    }

    @SuppressLint("CheckResult")
    private void openLightSettingsDialog() {
        // Brightness is a percentage, and the seek bar runs in steps of 10. A brightness of 70
        // gives progress 7, and 55 gives 5 through integer division.
        int brightness = device.getLightBrightness();
        startLight = device.isLight();

        @SuppressLint("InflateParams")View settingsLightDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_light_settings, null);
        SeekBar seekBarLight = settingsLightDialog.findViewById(R.id.seek_bar);
        seekBarLight.incrementProgressBy(1);
        // setProgress runs before any listener is attached, so this initial value triggers no
        // brightness update.
        seekBarLight.setProgress(brightness / 10);

        SwitchCompat swLight = settingsLightDialog.findViewById(R.id.sw_light);
        TextView tvLightState = settingsLightDialog.findViewById(R.id.tv_light_status);
        swLight.setChecked(startLight);
        tvLightState.setText(getString(startLight ? R.string.label_info_on : R.string.label_info_off));


        TextView tvBrightness = settingsLightDialog.findViewById(R.id.tv_brightness);
        tvBrightness.setText(brightness + "%");
        // Each move updates the dialog label, and through setProgressBrightness(false, ...) also
        // the main label and the device. Only on release is the value sent to the presenter, with
        // the brightness spinner shown.
        seekBarLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                tvBrightness.setText(progress * 10 + "%");
                setProgressBrightness(false, progress * 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setProgressBrightness(true, seekBar.getProgress() * 10);
                presenter.sendBrightnessChange(seekBar.getProgress() * 10, device);
            }
        });

        // Toggles the stored value in the same way as the main switch. The work is posted to the
        // switch's queue, so it runs after the current check-change dispatch returns.
        swLight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (blockLightChangeListener) {
                return;
            }

            swLight.post(() -> {
                setProgressLight(true, !device.isLight());
                presenter.sendLightChange(device.isLight(), device);
            });
        });

        // The dialog can be closed only through OK, because both autoDismiss and cancelable are
        // off. OK only dismisses, since light and brightness changes were already sent as they
        // happened.
        lightSettingsDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.label_button_device_light)
                .customView(settingsLightDialog, true)
                .positiveText(R.string.label_button_ok)
                .autoDismiss(false)
                .cancelable(false)
                .onPositive((d, which) -> {
                    d.dismiss();
                })
                .show();
    }

    private void openAlarmSettingsDialog() {
        int volume = device.getAlarmVolume();
        int duration = device.getAlarmDuration();

        @SuppressLint("InflateParams") View settingsVolume = getActivity().getLayoutInflater().inflate(R.layout.dialog_alarm_settings, null);
        SeekBar seekBar = settingsVolume.findViewById(R.id.seek_bar_volume);
        seekBar.incrementProgressBy(1);
        // The seek bar runs from 0 to 9, standing for 10% to 100%. A raw volume of 90 converts to
        // 60%, giving progress (60 - 1) / 10 = 5. The label then shows (5 + 1) * 10 = 60%.
        seekBar.setProgress((convertAlarmVolumeToPercent(volume) - 1) / 10);
        TextView tvVolume = settingsVolume.findViewById(R.id.tv_volume);
        tvVolume.setText(convertAlarmVolumeToPercent(volume) + "%");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the dialog label follows the bar. Nothing is sent or stored until Save.
                tvVolume.setText((progress + 1) * 10 + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        SeekBar seekBarDuration = settingsVolume.findViewById(R.id.seek_bar_duration);
        seekBarDuration.incrementProgressBy(1);
        // Duration is in seconds, in 15-second steps; 75 seconds gives progress 5.
        seekBarDuration.setProgress(duration / 15);
        TextView tvDuration = settingsVolume.findViewById(R.id.tv_duration);
        // 0 shows "0" plus the seconds label. 75 shows 1 plus the minutes label, then 15 plus the
        // seconds label. 120 shows only 2 plus the minutes label. 45 shows the seconds part with a
        // leading space.
        tvDuration.setText(duration == 0 ? (0 + " " + getString(R.string.label_info_sec)) : (((duration / 60) > 0 ? ((duration / 60) + " " + getString(R.string.label_info_min)) : "") + (((duration % 60) > 0) ? (" " + (duration % 60) + " " + getString(R.string.label_info_sec)) : "")));
        seekBarDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvDuration.setText(progress * 15 == 0 ? (0 + " " + getString(R.string.label_info_sec)) : (((progress * 15 / 60) > 0 ? ((progress * 15 / 60) + " " + getString(R.string.label_info_min)) : "") + (((progress * 15 % 60) > 0) ? (" " + (progress * 15 % 60) + " " + getString(R.string.label_info_sec)) : "")));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Cancel restores the volume and duration read when the dialog opened. Those calls pass
        // false, so they also hide the loading overlay.
        alarmSettingsDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.label_button_alarm_settings)
                .customView(settingsVolume, true)
                .positiveText(R.string.label_button_save)
                .autoDismiss(false)
                .cancelable(false)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, which) -> {
                    setProgressVolume(false, volume);
                    setProgressDuration(false, duration);

                    dialog.dismiss();
                })
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // The order matters here. setProgressVolume(false) hides the overlay, and
                    // setProgressDuration(true) then shows it. Swapping the two would hide the
                    // overlay that was just shown. Progress 5 becomes 60%, which converts to a raw
                    // volume of 89.
                    setProgressVolume(false, convertPercentToAlarmVolume((seekBar.getProgress() + 1) * 10));
                    setProgressDuration(true, seekBarDuration.getProgress() * 15);
                    presenter.sendVolumeAndDurationChange(convertPercentToAlarmVolume((seekBar.getProgress() + 1) * 10), seekBarDuration.getProgress() * 15, device);
                })
                .show();
    }

    private void openNightSettingsDialog() {
        // The delay and both switch states are captured here, so Cancel can restore them.
        int delay = device.getNightDelay();

        boolean light = device.isNightLight();
        boolean door = device.isNightDoor();

        View settingsNightDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_night_settings, null);
        SwitchCompat swLight = settingsNightDialog.findViewById(R.id.sw_light);
        SwitchCompat swDoor = settingsNightDialog.findViewById(R.id.sw_door);
        TextView tvLightStatus = settingsNightDialog.findViewById(R.id.tv_light_status);
        TextView tvDoorStatus = settingsNightDialog.findViewById(R.id.tv_door_status);
        swLight.setChecked(device.isNightLight());
        swDoor.setChecked(device.isNightDoor());
        tvLightStatus.setText(swLight.isChecked() ? getString(R.string.label_info_on) : getString(R.string.label_info_off));
        tvDoorStatus.setText(swDoor.isChecked() ? getString(R.string.label_info_on) : getString(R.string.label_info_off));

        SeekBar seekBarDelay = settingsNightDialog.findViewById(R.id.seek_bar_delay);
        // Switch changes update the summary labels and the device right away, with progress false,
        // which also hides any overlay. They are posted so they run after the check change
        // completes.
        swLight.setOnCheckedChangeListener((buttonView, isChecked) -> swLight.post(() -> setProgressNight(false, isChecked, swDoor.isChecked(), seekBarDelay.getProgress() * 15)));
        swDoor.setOnCheckedChangeListener((buttonView, isChecked) -> swDoor.post(() -> setProgressNight(false, swLight.isChecked(), isChecked, seekBarDelay.getProgress() * 15)));

        seekBarDelay.incrementProgressBy(1);
        // Delay uses the same 15-second steps and minute/second label format as the alarm
        // duration.
        seekBarDelay.setProgress(delay / 15);
        TextView tvDelay = settingsNightDialog.findViewById(R.id.tv_delay);
        tvDelay.setText(delay == 0 ? (0 + " " + getString(R.string.label_info_sec)) : (((delay / 60) > 0 ? ((delay / 60) + " " + getString(R.string.label_info_min)) : "") + (((delay % 60) > 0) ? (" " + (delay % 60) + " " + getString(R.string.label_info_sec)) : "")));
        seekBarDelay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvDelay.setText(progress * 15 == 0 ? (0 + " " + getString(R.string.label_info_sec)) : (((progress * 15 / 60) > 0 ? ((progress * 15 / 60) + " " + getString(R.string.label_info_min)) : "") + (((progress * 15 % 60) > 0) ? (" " + (progress * 15 % 60) + " " + getString(R.string.label_info_sec)) : "")));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Cancel restores the captured values. Save shows the overlay through
        // setProgressNight(true, ...) and then sends the switch states and the delay in seconds.
        nightSettingsDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.label_button_night_shift_settings)
                .customView(settingsNightDialog, true)
                .positiveText(R.string.label_button_save)
                .autoDismiss(false)
                .cancelable(false)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, which) -> {
                    setProgressNight(false, light, door, delay);
                    dialog.dismiss();
                })
                .onPositive((dialog, which) -> {
                    dialog.dismiss();

                    setProgressNight(true, swLight.isChecked(), swDoor.isChecked(), seekBarDelay.getProgress() * 15);
                    presenter.sendNightChange(swLight.isChecked(), swDoor.isChecked(), seekBarDelay.getProgress() * 15, device);
                })
                .show();
    }

    void openLanguageDialog() {
        // Any language code other than "US" maps to index 1. A null language maps to index 0, as
        // in setProgressLanguage.
        int selected = device.getLanguage() == null || device.getLanguage().equals("US") ? 0 : 1;

        // The single-choice callback returns true, so a tapped item stays selected until Save
        // reads getSelectedIndex.
        languageDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.label_button_lang_settings)
                .items(R.array.label_array_languages)
                .itemsCallbackSingleChoice(selected, (dialog, itemView, which, text) -> true)
                .progress(true, 0)
                .cancelable(false)
                .negativeText(R.string.label_button_cancel)
                .onNegative((d, which) -> {
                    // Cancel writes back "US" or "CN" from the initial index. A stored code other
                    // than those two, such as "DE", gives index 1 and so comes back as "CN".
                    setProgressLanguage(false, selected == 0 ? "US" : "CN");
                    d.dismiss();
                })
                .positiveText(R.string.label_button_save)
                .onPositive((d, which) -> {
                    // Index 0 maps to "US" and any other index maps to "CN".
                    // setProgressLanguage(true, ...) then dismisses the list and shows the
                    // overlay.
                    String language = d.getSelectedIndex() == 0 ? "US" : "CN";

                    setProgressLanguage(true, language);

                    presenter.sendLanguageChange(language, device);
                })
                .show();

    }

    @SuppressLint("SetTextI18n")
    private void updateDevice(Device device) {
        this.device = device;
        // A null device leaves the views unchanged, though the field is still overwritten with
        // null first.
        if (device == null) {
            return;
        }

        setProgressBrightness(false, device.getLightBrightness());
        setProgressLight(false, device.isLight());
        setProgressVolume(false, device.getAlarmVolume());
        setProgressDuration(false, device.getAlarmDuration());

        setProgressLanguage(false, device.getLanguage());

        setProgressNight(false, device.isNightLight(), device.isNightDoor(), device.getNightDelay());
        // The version is read from the database's copy of the device, found by deviceId, not from
        // the argument. A success or failure state shows its message again on each refresh that
        // carries it.
        setUpdateState(device.getUpdateState(), Database.getDevice(device.deviceId).getSoftwareVer());
    }

    @OnClick(R.id.bt_remove)
    void onRemoveClick() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.label_button_remove_device)
                .content(R.string.label_info_remove_device)
                .negativeText(R.string.label_button_no)
                .positiveText(R.string.label_button_yes)
                .autoDismiss(true)
                .onPositive((dialog, which) -> {
                    showRemoveHubLoadingDialog();
                    presenter.removeDevice(device);
                })
                .show();
    }

    @OnClick(R.id.bt_change_name)
    void onChangeNameClick() {
        // The name must be 1 to 116 characters, and the counter turns the error color outside that
        // range. autoDismiss is off, so the dialog stays open while the presenter checks the name.
        // hubNameChanged closes it; showHubNameError leaves it open.
        changeNameDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.label_button_change_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .inputRange(1, 116, getResources().getColor(R.color.textErrorDefault))
                .autoDismiss(false)
                .onNegative((d, which) -> changeNameDialog.dismiss())
                .input(getString(R.string.label_hint_hub_name), device.getDevicename(), (dialog, input) -> {
                    // Hides the keyboard from the input field before the name is checked.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(changeNameDialog.getInputEditText().getWindowToken(), 0);

                    presenter.verifyHubName(input.toString());
                })
                .show();

    }

    @OnClick(R.id.bt_update)
    void onUpdateClick() {
        // Sends a broadcast first, then asks the presenter to update the device's XDevice, passing
        // true.
        getActivity().sendBroadcast(new Intent("ferguson-device-update-stop"));
        presenter.sendUpdate(device.getXDevice(), true);
    }

    @OnClick(R.id.bt_language_settings)
    void onLanguageClick() {
        openLanguageDialog();
    }

    @OnClick(R.id.bt_alarm_settings)
    void onAlarmSettingsClick() {
        openAlarmSettingsDialog();
    }

    @OnClick(R.id.bt_night_settings)
    void onNightSettingsClick() {
        openNightSettingsDialog();
    }

    @SuppressLint("SetTextI18n")
    public void setProgressLight(boolean progress, boolean light) {
        SwitchCompat swLight = null;
        ProgressBar pbLight = null;
        TextView tvLightStatus = null;

        if (lightSettingsDialog != null) {
            swLight = lightSettingsDialog.getCustomView().findViewById(R.id.sw_light);
            pbLight = lightSettingsDialog.getCustomView().findViewById(R.id.pb_light);
            tvLightStatus = lightSettingsDialog.getCustomView().findViewById(R.id.tv_light_status);
        }

        // A non-null cvLight means views are bound. When they are not, only the flag reset, the
        // device update and the close step run.
        if (SystemDetailsHeimanSettingsFragment.this.cvLight != null) {
            SystemDetailsHeimanSettingsFragment.this.cvLight.setClickable(!progress);

            SystemDetailsHeimanSettingsFragment.this.swLight.setEnabled(!progress);
            if (swLight != null) {
                swLight.setEnabled(!progress);
            }

            SystemDetailsHeimanSettingsFragment.this.pbLight.setVisibility(progress ? View.VISIBLE : View.GONE);
            if (pbLight != null) {
                pbLight.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
            }

            SystemDetailsHeimanSettingsFragment.this.tvLight.setVisibility(progress ? View.GONE : View.VISIBLE);
            Context context = getContext();
            if (context != null) {
                SystemDetailsHeimanSettingsFragment.this.tvLight.setText(light ? context.getResources().getString(R.string.label_info_on) : context.getResources().getString(R.string.label_info_off));
            }

            if (tvLightStatus != null) {
                tvLightStatus.setVisibility(progress ? View.GONE : View.VISIBLE);
                if (context != null) {
                    tvLightStatus.setText(light ? requireContext().getResources().getString(R.string.label_info_on) : requireContext().getResources().getString(R.string.label_info_off));
                }
            }

            // Raised before setChecked, so both switch listeners return early and no new light
            // command is sent.
            blockLightChangeListener = true;
            SystemDetailsHeimanSettingsFragment.this.swLight.setChecked(light);
            if (swLight != null) {
                swLight.setChecked(light);
            }
        }

        // Cleared outside the if, so the flag never stays raised when the views are unbound.
        blockLightChangeListener = false;

        // The device takes the value even while progress is true. The toggle listeners rely on
        // reading it back at once.
        device.setLight(light);

        if (lightSettingsDialog != null) {
            if (closeDialog) {
                closeDialog = false;
                hideLoadingDialog();
                lightSettingsDialog.dismiss();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setProgressBrightness(boolean progress, int brightness) {
        ProgressBar pbBrightness = null;

        if (lightSettingsDialog != null) {
            pbBrightness = lightSettingsDialog.getCustomView().findViewById(R.id.pb_brightness);
        }

        if (pbBrightness != null) {
            pbBrightness.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
        }

        tvBrightness.setText(brightness + "%");

        device.setLightBrightness(brightness);
        if (closeDialog) {
            presenter.sendLightChange(startLight, device);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setProgressVolume(boolean progress, int volume) {
        if (alarmSettingsDialog != null) {
            if (progress) {
                showUpdateChangesLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        }

        tvVolume.setText(convertAlarmVolumeToPercent(volume) + "%");
        device.setAlarmVolume(volume);
    }

    @SuppressLint("SetTextI18n")
    public void setProgressLanguage(boolean progress, String language) {
        if (languageDialog != null) {
            if (progress) {
                languageDialog.dismiss();
                showUpdateChangesLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        }
        // A null code or "US" shows the first array entry, and any other code shows the second.
        // The raw code, including null, is stored in the device.
        int selected = 0;
        if (language != null) {
            selected = !language.equals("US") ? 1 : 0;
        }

        tvLanguage.setText(getResources().getStringArray(R.array.label_array_languages)[selected]);
        device.setLanguage(language);
    }

    @SuppressLint("SetTextI18n")
    public void setProgressDuration(boolean progress, int duration) {
        if (alarmSettingsDialog != null) {
            if (progress) {
                showUpdateChangesLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        }

        tvDuration.setText(duration == 0 ? (0 + " " + getString(R.string.label_info_sec)) : (((duration / 60) > 0 ? ((duration / 60) + " " + getString(R.string.label_info_min)) : "") + (((duration % 60) > 0) ? (" " + (duration % 60) + " " + getString(R.string.label_info_sec)) : "")));
        device.setAlarmDuration(duration);
    }

    @SuppressLint("SetTextI18n")
    public void setProgressNight(boolean progress, boolean light, boolean door, int delay) {
        TextView tvLightStatus = null;
        TextView tvDoorStatus = null;

        if (nightSettingsDialog != null) {
            tvLightStatus = nightSettingsDialog.getCustomView().findViewById(R.id.tv_light_status);
            tvDoorStatus = nightSettingsDialog.getCustomView().findViewById(R.id.tv_door_status);
        }

        if (nightSettingsDialog != null) {
            if (progress) {
                showUpdateChangesLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        }

        tvNightDelay.setText(delay == 0 ? (0 + " " + getString(R.string.label_info_sec)) : (((delay / 60) > 0 ? ((delay / 60) + " " + getString(R.string.label_info_min)) : "") + (((delay % 60) > 0) ? (" " + (delay % 60) + " " + getString(R.string.label_info_sec)) : "")));
        tvNightLight.setText(light ? getString(R.string.label_info_on) : getString(R.string.label_info_off));
        tvNightDoor.setText(door ? getString(R.string.label_info_on) : getString(R.string.label_info_off));

        if (tvLightStatus != null) {
            tvLightStatus.setText(light ? getString(R.string.label_info_on) : getString(R.string.label_info_off));
        }

        if (tvDoorStatus != null) {
            tvDoorStatus.setText(door ? getString(R.string.label_info_on) : getString(R.string.label_info_off));
        }

        device.setNightLight(light);
        device.setNightDoor(door);
        device.setNightDelay(delay);
    }

    /**
     * Shows an error dialog with the given text. The change-name dialog underneath stays open.
     */
    public void showHubNameError(String mess) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.label_error_problem)
                .content(mess)
                .positiveText(R.string.label_button_ok)
                .show();

    }

    public void showError(String mess) {
        // Shows an error dialog with the given text, and closes only through OK.
        new MaterialDialog.Builder(getContext())
                .title(R.string.label_error_problem)
                .content(mess)
                .positiveText(R.string.label_button_ok)
                .show();

    }

    /**
     * Shows a plain message with a title; it closes only through OK.
     */
    public void showMessage(String title, String text) {
        new MaterialDialog.Builder(getContext())
                .title(title)
                .content(text)
                .positiveText(R.string.label_button_ok)
                .show();

    }

    public void hubNameChanged(String name) {
        // Closes the name dialog only if it is still showing. The new name is then written both to
        // the device and to its XDevice.
        if (changeNameDialog != null && changeNameDialog.isShowing()) {
            changeNameDialog.dismiss();
        }
        device.setDevicename(name);
        device.getXDevice().setDeviceName(name);
    }

    public void showUpdateLoadingDialog() {

        // Any visible earlier update overlay is dismissed before a new one replaces the field.
        if (loadingFullscreenDialogUpdate != null && loadingFullscreenDialogUpdate.isVisible()) {
            loadingFullscreenDialogUpdate.dismiss();
        }

        loadingFullscreenDialogUpdate = new LoadingFullscreenDialog();
        loadingFullscreenDialogUpdate.setMessage(getString(R.string.label_info_updating_firmware));
        loadingFullscreenDialogUpdate.setBigSize(false);
        loadingFullscreenDialogUpdate.setIconResId(R.drawable.icon_update);
        loadingFullscreenDialogUpdate.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        // Runs the pending show transaction now instead of later, before setCancelable is applied
        // to the shown dialog.
        getChildFragmentManager().executePendingTransactions();
        loadingFullscreenDialogUpdate.setCancelable(false);
    }

    public void showUpdateChangesLoadingDialog() {

        if (loadingFullscreenDialog != null && loadingFullscreenDialog.isVisible()) {
            loadingFullscreenDialog.dismiss();
        }

        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_updating_changes));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_cloud_upload);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        getChildFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    public void showRemoveHubLoadingDialog() {
        if (loadingFullscreenDialog != null && loadingFullscreenDialog.isVisible()) {
            loadingFullscreenDialog.dismiss();
        }

        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_removing));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_remove);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        getChildFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    public void hideLoadingDialog() {
        // Dismisses the last change or removal overlay without checking visibility. Many
        // progress-false paths call it.
        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
        }
    }

    public void hideUpdateLoadingDialog() {
        // Dismisses the update overlay if one was ever created.
        if (loadingFullscreenDialogUpdate != null) {
            loadingFullscreenDialogUpdate.dismiss();
        }
    }

    public boolean isUpdating() {
        // True only while the update overlay exists and is visible.
        return loadingFullscreenDialogUpdate != null && loadingFullscreenDialogUpdate.isVisible();
    }

    @SuppressLint("SetTextI18n")
    public void setUpdateState(int state, String version) {
        tvVersion.setText(getString(R.string.label_button_firmware_version) + ": " + (version == null && this.device != null ? this.device.getSoftwareVer() : version));

        if (state == Device.UPDATE_NEW_VERSION) {
            btUpdate.setVisibility(View.VISIBLE);
            tvUpToDate.setVisibility(View.GONE);
        } else if (state == Device.UPDATE_SUCCESS) {
            btUpdate.setVisibility(View.GONE);
            tvUpToDate.setVisibility(View.VISIBLE);
            // On success or failure, a broadcast is sent before the result message is shown.
            getActivity().sendBroadcast(new Intent("ferguson-device-update-start"));
            showMessage(getString(R.string.label_title_update), getString(R.string.label_info_update_success));
        } else if (state == Device.UPDATE_NOT_UPDATE) {
            btUpdate.setVisibility(View.GONE);
            tvUpToDate.setVisibility(View.VISIBLE);
        } else if (state == Device.UPDATE_FAILED) {
            btUpdate.setVisibility(View.VISIBLE);
            tvUpToDate.setVisibility(View.GONE);
            getActivity().sendBroadcast(new Intent("ferguson-device-update-start"));
            showError(getString(R.string.label_error_something_wrong));
        }
    }

    /**
     * Maps a raw volume from 0 to 160 to a percentage in ten bands of about 17 units. For example,
     * 89 falls below 101 and gives 60, and 160 gives 100. Values below 0 or above 160 also give
     * 10.
     */
    private int convertAlarmVolumeToPercent(int volume) {
        if (volume < 17) {
            return 10;
        } else if (volume < 34) {
            return 20;
        } else if (volume < 51) {
            return 30;
        } else if (volume < 68) {
            return 40;
        } else if (volume < 84) {
            return 50;
        } else if (volume < 101) {
            return 60;
        } else if (volume < 118) {
            return 70;
        } else if (volume < 134) {
            return 80;
        } else if (volume < 151) {
            return 90;
        } else if (volume <= 160) {
            return 100;
        }

        return 10;
    }

    /**
     * The reverse of the volume mapping: each percentage band gives one raw value inside the
     * matching band. For example, 60% gives 89, which maps back to 60%. 10% or less gives 0, and
     * anything above 100% also gives 0.
     */
    private int convertPercentToAlarmVolume(int percent) {
        if (percent <= 10) {
            return 0;
        } else if (percent <= 20) {
            return 18;
        } else if (percent <= 30) {
            return 36;
        } else if (percent <= 40) {
            return 54;
        } else if (percent <= 50) {
            return 72;
        } else if (percent <= 60) {
            return 89;
        } else if (percent <= 70) {
            return 107;
        } else if (percent <= 80) {
            return 125;
        } else if (percent <= 90) {
            return 142;
        } else if (percent <= 100) {
            return 160;
        }

        return 0;
    }

    /**
     * Db listener
     */

    Database.OnDatabaseChangedListener onDatabaseChangedListener = new Database.OnDatabaseChangedListener() {
        @Override
        public void onDeviceAdded() {

        }

        @Override
        public void onDeviceRemoved(Device deviceClick) {

        }

        // Only a change to the device with this fragment's MAC address causes a refresh. The
        // Thread is used only as a Runnable: runOnUiThread calls its run method and no new thread
        // starts.
        @Override
        public void onDeviceChanged(Device deviceClick) {
            Log.e("onDeviceChanged online", deviceClick.isDeviceOnline() + " -");
            if (SystemDetailsHeimanSettingsFragment.this.device.getMacAddress().equals(deviceClick.getMacAddress())) {
                getActivity().runOnUiThread(new Thread(() -> {
                    updateDevice(deviceClick);
                }));
            }
        }

        // Only logs the event; the views are not updated.
        @Override
        public void onDevicesChanged() {
            Log.e("OnDevicesChanged", "Sensor changes");
        }

        @Override
        public void onSensorChanged(ZigbeeSensorDevice sensorZigbee) {
            Log.e("OnSensorChanged", sensorZigbee.getName());
        }

        @Override
        public void onSensorsChanged() {
            Log.e("OnSensorChanged", "Sensor changes");
        }

        @Override
        public void onSensorAdded(ZigbeeSensorDevice val) {

        }

        @Override
        public void onSensorRemoved(String sensorId, String sensorName) {

        }

        @Override
        public void onTimersChanged() {

        }

        @Override
        public void onAlarmsAdded(List<Alarm> val) {

        }

        @Override
        public void onAlarmsChanged(List<Alarm> val) {

        }

        @Override
        public void onAlarmsCleared() {

        }

        @Override
        public void onAlarmsRemoved(List<String> val) {

        }
    };
}
