/*
 * Binds the chart fragment's views by id and clears them again. The only constructor takes the
 * root view to search, so it can run only once that view exists; unbind releases every reference
 * and may run once.
 */
package com.calterel.ui.system.details.heiman.plug.chart;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.textfield.TextInputLayout;
import com.wefika.flowlayout.FlowLayout;

public class SystemDetailsHeimanPlugChartFragment_ViewBinding implements Unbinder {
    private SystemDetailsHeimanPlugChartFragment target;

    public SystemDetailsHeimanPlugChartFragment_ViewBinding(SystemDetailsHeimanPlugChartFragment target, View source) {
        this.target = target;

        // All eight lookups are required, so the given view must contain every id with a matching
        // view type.
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
        // The fragment's progress bar uses chart_pb_loading, separate from the activity's
        // pb_loading.
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.chart_pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.legend = Utils.findRequiredViewAsType(source, R.id.legend, "field 'legend'", FlowLayout.class);
        target.legendContainer = Utils.findRequiredView(source, R.id.legend_container, "field 'legendContainer'");
        target.totalCostsContainer = Utils.findRequiredView(source, R.id.ll_total_costs, "field 'totalCostsContainer'");
        target.tilTotal = Utils.findRequiredViewAsType(source, R.id.til_total, "field 'tilTotal'", TextInputLayout.class);
        target.tilCost = Utils.findRequiredViewAsType(source, R.id.til_cost, "field 'tilCost'", TextInputLayout.class);
        target.tilPrice = Utils.findRequiredViewAsType(source, R.id.til_price, "field 'tilPrice'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        SystemDetailsHeimanPlugChartFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw instead of clearing the fields twice.
        this.target = null;

        target.chart = null;
        target.pbLoading = null;
        target.legend = null;
        target.legendContainer = null;
        target.totalCostsContainer = null;
        target.tilTotal = null;
        target.tilCost = null;
        target.tilPrice = null;
    }
}
