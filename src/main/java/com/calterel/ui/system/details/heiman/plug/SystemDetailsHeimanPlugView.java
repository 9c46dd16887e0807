/*
 * Declares the callbacks a detail screen implements on top of SystemView. Each callback receives a
 * Device or an XDevice together with new readings, countdown state, update progress, timers or a
 * new name. Show/hide pairs bracket loading dialogs for countdown, timer, name and update work. No
 * behaviour is defined here, so each implementer supplies all of it.
 */
package com.calterel.ui.system.details.heiman.plug;

import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.Timer;
import com.calterel.ui.system.SystemView;

import io.xlink.wifi.sdk.XDevice;

import java.util.List;

public interface SystemDetailsHeimanPlugView extends SystemView {
    void onPlugRemoved(Device device);

    void onPlugCountdownChange(XDevice xDevice, boolean toggle, long lastTTL);

    void onUpdateChange(XDevice xDevice, int progress, String message);

    void showCountdownLoadingDialog();

    void hideCountdownLoadingDialog();

    void onPlugOffline(Device device);

    void onPlugStatsChange(Device device, double power, double powerRatio, double voltage, double current);

    void onTimersChanged(List<Timer> timers, Device device);

    void showTimerLoadingDialog();

    void hideTimerLoadingDialog();

    void plugNameChanged(Device device, String modifiedName);

    void showPlugNameError(String message);

    void hidePlugNameLoadingDialog();

    void showPlugNameLoadingDialog();

    void showPlugUpdateLoadingDialog();

    void hidePlugUpdateLoadingDialog();
}
