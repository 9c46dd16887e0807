/*
 * Callbacks the alarm screen offers its presenter, plus the server-error display from
 * ServerErrorView.
 */
package com.calterel.ui.alarm;

import com.calterel.services.models.common.Alarm;
import com.calterel.ui.common.ServerErrorView;

import java.util.ArrayList;

public interface AlarmView extends ServerErrorView{

    void hideProgress();
    void showProgress();
    void onError(String message);

    void onAlarms(ArrayList<Alarm> alarms);
}
