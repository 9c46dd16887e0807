/*
 * Groups the calls into error reports, device and sensor state, hub setting changes, name changes
 * with their loading dialogs, and the sensor list. The hub-setting callbacks take the XDevice they
 * refer to together with the new value.
 */
package com.calterel.ui.system.details.heiman.hub;

import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.ServerErrorView;

import io.xlink.wifi.sdk.XDevice;

import java.util.List;

/**
 * Callbacks SystemDetailsHeimanPresenter uses to drive the hub screen and the sensor alarms
 * screen; each show/hide loading pair is called around one operation.
 */
public interface SystemDetailsHeimanView extends ServerErrorView {

    /**
     * There are three error callbacks of different shape: onError carries no detail, while
     * onErrorDialog and showError each take a message string.
     */
    void onError();

    void onErrorDialog(String error);

    void showError(String error);

    void onDeviceStateChanged(Device device);

    void onDeviceRemoved(XDevice xDevice);

    void onSensorRemoved(XDevice xDevice, ZigbeeSensorDevice sensor);

    /**
     * Temperatures and humidities are the values the hub accepted, not multiplied by 100.
     */
    void onTempHumChanged(XDevice xDevice, ZigbeeSensorDevice sensor, boolean ckValid, int tLow, int tUp, int hLow, int hUp);

    /**
     * The update's state arrives here as an int together with a version string.
     */
    void onUpdateChange(XDevice xDevice, int updateState, String version);

    void onVolumeChange(XDevice xDevice, int volume);

    void onDurationChange(XDevice xDevice, int duration);

    void onBrightnessChange(XDevice xDevice, int brightness);

    void onLightChange(XDevice xDevice, boolean on);

    void onLanguageChange(XDevice xDevice, String language);

    void onModeChange(XDevice xDevice, ModeType modeType);

    void onNightChange(XDevice xDevice, boolean nightLight, boolean nightDoor, int duration);

    /**
     * Hub and sensor name changes each have a success call, an error call with a message and a
     * show/hide loading-dialog pair.
     */
    void hubNameChanged(String name);

    void showHubNameError(String error);

    void showHubNameLoadingDialog();

    void hideHubNameLoadingDialog();

    /**
     * The hub update has a loading pair but no error call of its own in this interface.
     */
    void showHubUpdateLoadingDialog();

    void hideHubUpdateLoadingDialog();

    void sensorNameChanged(ZigbeeSensorDevice sensor, String name);

    void showSensorNameError(String error);

    void showSensorNameLoadingDialog();

    void hideSensorNameLoadingDialog();

    void setSensors(List<ZigbeeSensorDevice> sensors);
}
