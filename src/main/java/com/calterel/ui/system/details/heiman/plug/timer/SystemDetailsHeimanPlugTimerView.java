/*
 * Callbacks the timer screen exposes through the MVP library's view type: a loading dialog, error
 * reporting, a layout-error state, and updates for device state, the timer list and one timer's
 * enabled flag.
 */
package com.calterel.ui.system.details.heiman.plug.timer;

import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.Timer;
import com.merhold.mvplibrary.view.MVPView;

import java.util.List;

public interface SystemDetailsHeimanPlugTimerView extends MVPView {

    void showTimerLoadingDialog();

    void hideTimerLoadingDialog();

    void showError(String error);

    void onDeviceStateChanged(Device device);

    void onTimersChanged(List<Timer> timers, Device device);

    void onTimerEnableChanged(Timer timer, boolean isEnabled, Device device);

    void showLayoutError();

    void onErrorDialog(String error);
}
