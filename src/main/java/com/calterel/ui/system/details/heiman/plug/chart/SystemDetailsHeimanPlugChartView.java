/*
 * Screen callbacks that the plug chart presenter drives: progress, alarm points tagged with their
 * chart period, chart setup, and inherited server-error display.
 */
package com.calterel.ui.system.details.heiman.plug.chart;

import com.calterel.ui.common.ServerErrorView;
import com.calterel.ui.system.details.heiman.plug.AlarmInfo;

import java.util.List;

public interface SystemDetailsHeimanPlugChartView extends ServerErrorView {

    void showProgress();

    void hideProgress();

    void initChart();

    void setAlarms(List<AlarmInfo> alarms, SystemDetailsHeimanPlugChartFragment.Type chartType);
}
