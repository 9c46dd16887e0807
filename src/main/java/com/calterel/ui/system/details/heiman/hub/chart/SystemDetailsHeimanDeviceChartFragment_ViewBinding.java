/*
 * Assigns the fragment's bound view fields from views found by id in the inflated layout, and
 * unbind clears them again. The constructor throws if a required view is missing. Unbind works
 * only once.
 */
package com.calterel.ui.system.details.heiman.hub.chart;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.github.mikephil.charting.charts.LineChart;
import com.wefika.flowlayout.FlowLayout;

public class SystemDetailsHeimanDeviceChartFragment_ViewBinding implements Unbinder {
	private SystemDetailsHeimanDeviceChartFragment target;

	public SystemDetailsHeimanDeviceChartFragment_ViewBinding(SystemDetailsHeimanDeviceChartFragment target, View source) {
		this.target = target;

		target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
		target.pbLoading = Utils.findRequiredViewAsType(source, R.id.chart_pb_loading, "field 'pbLoading'", ProgressBar.class);
		target.legend = Utils.findRequiredViewAsType(source, R.id.legend, "field 'legend'", FlowLayout.class);
		target.legendContainer = Utils.findRequiredView(source, R.id.legend_container, "field 'legendContainer'");
	}

	@Override
	public void unbind() {
		SystemDetailsHeimanDeviceChartFragment target = this.target;
		// A second unbind fails here, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.chart = null;
		target.pbLoading = null;
		target.legend = null;
		target.legendContainer = null;
	}
}
