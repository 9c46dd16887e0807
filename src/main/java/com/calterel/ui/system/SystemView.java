package com.calterel.ui.system;

import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ModeType;
import com.calterel.ui.common.ServerErrorView;

import io.xlink.wifi.sdk.XDevice;

import java.util.ArrayList;

/**
 * Callbacks SystemPresenter and SystemHeimanPresenter use to drive the device list (hubs, plugs,
 * cameras) and the hub controls; server errors come through ServerErrorView.
 */
public interface SystemView extends ServerErrorView {

    void showInfoAboutEmptyDeviceList();

    void hideLoading();

    void onError(String errorMessage);

    void onErrorDialog(String error);

    void showError(String error);

    void onAlarms(ArrayList<Alarm> alarms);

    void onDeviceStateChanged(Device device);

    void onDeviceRefresh(Device device);

    void onDeviceRemoved(Device device);

    void onUpdateChange(Device device, int percent);

    void onPlugSwitchChange(Device device, boolean isOn);

    void onPlugLockChange(Device device, boolean isLocked);

    void hubNameChanged(String name);

    void showHubNameError(String error);

    void showHubNameLoadingDialog();

    void hideHubNameLoadingDialog();

    void showHubRemoveLoadingDialog();

    void hideHubRemoveLoadingDialog();

    void onLightChange(XDevice xDevice, boolean lightOn);

    void onBrightnessChange(XDevice xDevice, int brightness);

    void onVolumeChange(XDevice xDevice, int volume);

    void onDurationChange(XDevice xDevice, int duration);

    void onLanguageChange(XDevice xDevice, String language);

    void onModeChange(XDevice xDevice, ModeType modeType);

    void onNightLightChange(XDevice xDevice, boolean nightLight);

    void onNightDoorChange(XDevice xDevice, boolean nightDoor);

    void onNightDelayChange(XDevice xDevice, int nightDelay);
}
