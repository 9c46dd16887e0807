/*
 * Plots one plug's energy readings for a day, week, month or year as a filled line chart, and adds
 * a form that shows total usage, unit price and cost. The host passes in the readings, period and
 * presenter through setAlarms before the view lifecycle runs. onCreateView binds the views and
 * looks up the device by the MAC address in the arguments. onViewCreated then builds the chart,
 * and onResume asks the presenter for consumption. getData turns the readings into points whose x
 * is hours since a reference instant, and setupChart sets up the axes, marker and legend before
 * fading the content in. For WIFIPLUGO devices the total is the sum of the readings; for other
 * devices it comes from presenter LiveData.
 */
package com.calterel.ui.system.details.heiman.plug.chart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.commons.utils.ColorUtil;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.common.DecimalDigitsInputFilter;
import com.calterel.ui.common.ViewAnimationUtils;
import com.calterel.ui.system.details.heiman.plug.AlarmInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.textfield.TextInputLayout;
import com.pixplicity.easyprefs.library.Prefs;
import com.wefika.flowlayout.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class SystemDetailsHeimanPlugChartFragment extends Fragment {

    /**
     * Readings to plot, set by setAlarms. When this is null or empty, onViewCreated skips
     * initChart; initChart itself calls size() on it, so there it must be non-null.
     */
    List<AlarmInfo> alarmInfoList;

    /**
     * Period set by setAlarms. onViewCreated and onResume read it with no null check, so setAlarms
     * must run first. It also picks the axis formatter, the extra zero points in getData and which
     * LiveData total is observed.
     */
    Type type;

    /**
     * Total in kWh from presenter LiveData, used for devices other than WIFIPLUGO. The price
     * watcher multiplies it by the entered price.
     */
    Double totalUsage = 0d;

    @BindView(R.id.chart_pb_loading)
    ProgressBar pbLoading;

    @BindView(R.id.legend)
    FlowLayout legend;

    @BindView(R.id.chart)
    LineChart chart;

    /**
     * Loaded in onCreateView from the "device_mac" argument. setAlarms does not assign this field.
     */
    Device device;

    /**
     * Assigned by setAlarms. onResume and setupChart call it without a null check.
     */
    public SystemDetailsHeimanPlugChartPresenter presenter;

    @BindView(R.id.legend_container)
    View legendContainer;

    @BindView(R.id.ll_total_costs)
    View totalCostsContainer;

    @BindView(R.id.til_total)
    TextInputLayout tilTotal;

    @BindView(R.id.til_price)
    TextInputLayout tilPrice;

    @BindView(R.id.til_cost)
    TextInputLayout tilCost;

    /**
     * Only the MAC address goes into the arguments, and onCreateView uses it to look the device up
     * again. The readings, period and presenter are not in the bundle, so setAlarms is still
     * needed on every new instance.
     */
    public static SystemDetailsHeimanPlugChartFragment newInstance(Context context, Device device) {
        SystemDetailsHeimanPlugChartFragment fragment = new SystemDetailsHeimanPlugChartFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("device_mac", device.getMacAddress());
        fragment.setArguments(extras);
        return fragment;
    }


    /**
     * Stores the state that the lifecycle methods read. The device argument is not kept; the
     * device comes from the arguments bundle.
     */
    public void setAlarms(List<AlarmInfo> alarmInfoList, Type type, SystemDetailsHeimanPlugChartPresenter presenter, Device device) {
        this.alarmInfoList = alarmInfoList;
        this.type = type;
        this.presenter = presenter;
    }

    /**
     * Period on screen. getData, setupChart, onResume and MyMarkerView each branch on it.
     */
    public enum Type {
        DAY, WEEK, MONTH, YEAR
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With readings, initChart builds the data off the view setup and fills the cost form.
        // Without them, only a DAY page hosted by SystemDetailsHeimanPlugChartActivity is set up,
        // using whatever myLineData holds. If that is null, setupChart sets no data and adds no
        // legend rows.
        if (alarmInfoList == null || alarmInfoList.isEmpty()) {
            if (type.equals(Type.DAY) && getActivity() instanceof SystemDetailsHeimanPlugChartActivity) {
                // Here the reference is the current moment, not the midnight seven days back that
                // initChart uses. Axis labels on this path therefore count hours from now.
                Calendar timeReference = Calendar.getInstance();
                setupChart(chart, myLineData, legend, timeReference);
            }
        } else {
            initChart();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_chart, container, false);
        ButterKnife.bind(this, view);
        // The arguments must carry "device_mac" as written by newInstance. The device is in place
        // before onViewCreated runs.
        device = Database.getDevice(getArguments().getString("device_mac"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list that is empty but not null shows the spinner and hides the chart until data
        // arrives.
        if (alarmInfoList != null && alarmInfoList.size() == 0) {
            pbLoading.setVisibility(View.VISIBLE);
            chart.setAlpha(0);
        }
        // For DAY, the host must be SystemDetailsHeimanPlugChartActivity because the cast is
        // unchecked. Its dayAgo counter is passed and then decremented, so each resume requests
        // the next offset (0, then -1, then -2). The other periods always pass -1.
        if (type.equals(Type.DAY)) {
            presenter.getPlugTotalEnergyConsumptionForPlug(device, type, ((SystemDetailsHeimanPlugChartActivity) getActivity()).dayAgo);
            ((SystemDetailsHeimanPlugChartActivity) getActivity()).dayAgo--;
        } else {
            presenter.getPlugTotalEnergyConsumptionForPlug(device, type, -1);
        }
    }

    /**
     * Data built by getData inside initChart. onViewCreated's empty-list path also passes it to
     * setupChart.
     */
    MyLineData myLineData;

    /**
     * Hides the legend, cost form and chart and shows the spinner; setupChart's subscriber fades
     * them back in. After that, it fills the total, price and cost fields.
     */
    public void initChart() {
        pbLoading.setVisibility(View.VISIBLE);
        pbLoading.setAlpha(1);
        legend.setAlpha(0);
        totalCostsContainer.setAlpha(0);
        chart.setAlpha(0);

        // Every x value is the number of hours since this instant, local midnight seven days ago.
        // Example: a reading at 12:00 three days ago lies 4 days and 12 hours later, so x = 108.
        Calendar timeReference = Calendar.getInstance();
        timeReference.add(Calendar.DAY_OF_YEAR, -7);
        timeReference.set(Calendar.HOUR_OF_DAY, 0);
        timeReference.set(Calendar.MINUTE, 0);
        timeReference.set(Calendar.MILLISECOND, 0);

        legendContainer.setVisibility(View.GONE);

        // The emitted list is ignored and getData reads the field again. getData runs under
        // RxUI.applyThreadSchedulers, and only the subscriber stores the result and calls
        // setupChart.
        Observable.fromCallable(() -> alarmInfoList)
                .flatMap(trendEntries -> Observable.just(getData(alarmInfoList, timeReference)))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(data -> {
                    this.myLineData = data;
                    setupChart(chart, myLineData, legend, timeReference);
                });

        // The cost form is visible only when at least one reading exists.
        if (alarmInfoList.size() > 0) {
            totalCostsContainer.setVisibility(View.VISIBLE);
        } else {
            totalCostsContainer.setVisibility(View.GONE);
        }

        // Sums the electricity of all readings, e.g. 0.5 + 1.25 = 1.75, shown as "1.7500kWh". The
        // total field is filled here only for WIFIPLUGO; other devices get theirs from LiveData in
        // setupChart.
        double usage = 0f;
        if (alarmInfoList != null) {
            for (AlarmInfo ai : alarmInfoList) {
                usage += ai.getElectricity();
            }
        }
        if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
            tilTotal.getEditText().setText(String.format(Locale.ENGLISH, "%.4f" + "kWh", usage));
        }

        // Limits the price to two decimal digits through DecimalDigitsInputFilter(2).
        tilPrice.getEditText().setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});

        // A copy the anonymous watcher can capture, because usage is reassigned in the loop.
        double finalUsage = usage;
        tilPrice.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit saves the price under "energy-price" and recomputes the cost. WIFIPLUGO
            // multiplies by the summed readings, other devices by totalUsage. Example: 0.20 × 1.75
            // kWh prints "0.35". Empty or non-numeric text makes parsing throw, and the cost then
            // shows "0.00".
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Prefs.putFloat("energy-price", Float.parseFloat(s.toString()));
                    if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                        tilCost.getEditText().setText(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(s.toString()) * finalUsage));
                    } else {
                        tilCost.getEditText().setText(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(s.toString()) * totalUsage));
                    }
                } catch (Exception e) {
                    tilCost.getEditText().setText("0.00");
                }
            }
        });
        // Runs after the watcher is attached, so restoring the saved price fires afterTextChanged
        // and fills in the cost straight away.
        if (Prefs.contains("energy-price")) {
            tilPrice.getEditText().setText(String.format(Locale.ENGLISH, "%.2f", Prefs.getFloat("energy-price", 0f)));
        }

        // Focus moves to the price only if fragmentShown(true) came first.
        if (isShown) {
            tilPrice.getEditText().requestFocus();
        }
    }

    /**
     * Set by fragmentShown. It gates the price focus in initChart and hiding the host's loading
     * indicator in setupChart.
     */
    private boolean isShown = false;

    /**
     * Focus is requested whenever the views are bound, whatever the argument. tilPrice is null
     * before onCreateView binds it, which the check covers.
     */
    public void fragmentShown(boolean isShown) {
        this.isShown = isShown;
        if (tilPrice != null) {
            tilPrice.getEditText().requestFocus();
        }
    }

    /**
     * Sets up the chart inside an Rx chain. The subscriber then redraws, adds one checkbox legend
     * row per data set and fades the content in. Finally, for devices other than WIFIPLUGO, it
     * observes the LiveData total for the current period. lineData may be null, in which case no
     * data is set and no rows are added.
     */
    private void setupChart(LineChart mChart, MyLineData lineData, FlowLayout legend, Calendar timeReference) {
        Log.e("timeReference", timeReference.getTime().toString());
        // The chain puts the configuration before the subscriber's redraw and legend work.
        Observable.fromCallable(() -> true).compose(RxUI.applyThreadSchedulers())
                .flatMap(aBoolean -> {

                    mChart.getDescription().setEnabled(false);

                    mChart.setDrawGridBackground(false);

                    // enable scaling and dragging
                    mChart.setTouchEnabled(true);
                    mChart.setDragEnabled(true);
                    mChart.setScaleEnabled(true);

                    // if disabled, scaling can be done on x- and y-axis separately
                    mChart.setPinchZoom(true);
                    mChart.setExtraOffsets(0f, 0f, 0f, 0f);
                    mChart.setDrawGridBackground(true);
                    mChart.setGridBackgroundColor(getResources().getColor(R.color.chartBackground));
                    mChart.setDrawBorders(true);
                    mChart.setBorderColor(getResources().getColor(R.color.lineGrey));
                    // The custom renderer lets labels containing "\n" draw on several lines, which
                    // the date formats below rely on.
                    mChart.setXAxisRenderer(new MyXAxisRenderer(mChart.getViewPortHandler(), mChart.getXAxis(), mChart.getTransformer(YAxis.AxisDependency.LEFT)));

                    mChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
                    mChart.setNoDataText(getString(R.string.label_info_no_chart_data));

                    // create a custom MarkerView (extend MarkerView) and specify the layout
                    // to use for it
                    MyMarkerView mv = new MyMarkerView(getContext(), R.layout.view_marker_chart);
                    mv.setChartView(mChart); // For bounds control
                    mChart.setMarker(mv); // Set the marker to the chart

                    // The built-in legend is turned off; the FlowLayout checkbox rows take its
                    // place.
                    Legend l = mChart.getLegend();
                    l.setEnabled(false);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                    l.setDrawInside(false);
                    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                    l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                    l.setForm(Legend.LegendForm.CIRCLE);
                    l.setTextColor(getResources().getColor(R.color.textMediumGrey));

                    XAxis xAxis = mChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTextSize(10f);
                    xAxis.setTextColor(getResources().getColor(R.color.textMediumGrey));
                    xAxis.setDrawAxisLine(false);
                    xAxis.setDrawGridLines(true);
                    xAxis.enableGridDashedLine(10f, 10f, 0f);
                    xAxis.setGridColor(getResources().getColor(R.color.textMediumGrey));
                    // x is in hours, so granularity 1 means labels never fall closer than one hour
                    // apart.
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setGranularity(1f);


                    // Every formatter maps x (hours since timeReference) to a time. Example: with
                    // a reference of 00:00, x = 36 is 12:00 the next day. The multiply happens
                    // before the cast to long, so fractional hours keep their minutes.
                    IAxisValueFormatter dayWeekFormatter = new IAxisValueFormatter() {

                        private SimpleDateFormat mFormat = new SimpleDateFormat("MMM");

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            long millis = timeReference.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS));
                            return mFormat.format(millis);
                        }
                    };

                    IAxisValueFormatter dayMonthFormatter = new IAxisValueFormatter() {

                        private SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM");

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            long millis = timeReference.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS));
                            return mFormat.format(millis);
                        }
                    };

                    IAxisValueFormatter dayMonthYearFormatter = new IAxisValueFormatter() {

                        // The line break stacks date and year on two rows, which MyXAxisRenderer
                        // draws.
                        private SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM\nyyyy");

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            long millis = timeReference.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS));
                            return mFormat.format(millis);
                        }
                    };

                    IAxisValueFormatter monthTimeFormatter = new IAxisValueFormatter() {

                        private SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM\nHH:mm");

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            long millis = timeReference.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS));
                            return mFormat.format(millis);
                        }
                    };

                    IAxisValueFormatter dayFormatter = new IAxisValueFormatter() {

                        private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            long millis = timeReference.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS));
                            return mFormat.format(millis);
                        }
                    };

                    // YEAR uses a 24-hour (one day) granularity and forces exactly 8 labels.
                    // MONTH, WEEK and DAY keep a one-hour step, and MONTH and WEEK share the
                    // date-and-time format.
                    if (type == Type.YEAR) {
                        xAxis.setValueFormatter(dayMonthYearFormatter);
                        xAxis.setGranularity(TimeUnit.HOURS.convert(1, TimeUnit.DAYS));
                        xAxis.setLabelCount(8, true);
                    } else if (type == Type.MONTH) {
                        xAxis.setValueFormatter(monthTimeFormatter);
                        xAxis.setGranularity(TimeUnit.HOURS.convert(1, TimeUnit.HOURS));
                    } else if (type == Type.WEEK) {
                        xAxis.setValueFormatter(monthTimeFormatter);
                        xAxis.setGranularity(TimeUnit.HOURS.convert(1, TimeUnit.HOURS));
                    } else if (type == Type.DAY) {
                        xAxis.setValueFormatter(dayFormatter);
                        xAxis.setGranularity(TimeUnit.HOURS.convert(1, TimeUnit.HOURS));
                    }
                    xAxis.setGranularityEnabled(true);

                    YAxis leftAxis = mChart.getAxisLeft();
                    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                    leftAxis.setTextSize(10f);
                    // Label text uses the series colour at full alpha, and grid lines use it at
                    // alpha 128.
                    leftAxis.setTextColor(ColorUtil.alpha(getResources().getColor(R.color.chart_electricity), 255));
                    leftAxis.setDrawGridLines(true);
                    leftAxis.enableGridDashedLine(10f, 10f, 0f);
                    leftAxis.setGridColor(ColorUtil.alpha(getResources().getColor(R.color.chart_electricity), 128));
                    leftAxis.setGranularityEnabled(true);
                    // Formats to four decimals plus unit, e.g. 0.5 becomes "0.5000kWh".
                    leftAxis.setValueFormatter((v, axis) -> {
                        return String.format(Locale.ENGLISH, "%.4f", v) + "kWh";
                    });

                    YAxis rightAxis = mChart.getAxisRight();
                    rightAxis.setEnabled(false);

                    if (lineData != null) {
                        leftAxis.setSpaceBottom(0f);
                        // Granularity is a fifth of the highest y, rounded to two decimals, with a
                        // floor of 0.001. yMax 1.6 gives 0.32; yMax 0.004 gives 0.0008, which
                        // rounds to 0.00, so 0.001 is used.
                        leftAxis.setGranularity(Math.max(0.001f, roundFloat(lineData.getYMax()/5)));
                        mChart.setData(lineData);
                    }

                    return Observable.just(true);
                }).compose(RxUI.applyThreadSchedulers()).subscribe(b -> {
            // Makes the chart recompute its ranges after setData before it redraws.
            mChart.notifyDataSetChanged();

            if (lineData != null) {
                for (int i = 0; i < lineData.getDataSetCount(); i++) {

                    ILineDataSet set = lineData.getDataSetByIndex(i);

                    View item = getActivity().getLayoutInflater().inflate(R.layout.view_item_chart_legend_check, null);
                    TextView itemText = item.findViewById(R.id.item_text);
                    AppCompatCheckBox itemCheckbox = item.findViewById(R.id.item_checkbox);
                    // The checkbox tint is grey when unchecked and the data set's own colour when
                    // checked.
                    itemCheckbox.setSupportButtonTintList(new ColorStateList(
                            new int[][]{
                                    // Unchecked
                                    new int[]{-android.R.attr.state_checked},
                                    // Checked
                                    new int[]{android.R.attr.state_checked}
                            },
                            new int[]{
                                    getResources().getColor(R.color.iconGrey),
                                    set.getColor()
                            }
                    ));
                    itemCheckbox.setBackgroundColor(Color.TRANSPARENT);
                    itemText.setText(set.getLabel());
                    itemCheckbox.setChecked(true);
                    // Rows start checked and cannot be clicked, so the listener below runs only
                    // when the checked state is changed in code.
                    itemCheckbox.setClickable(false);
                    int index = i;
                    // Unchecking hides the set, and MyLineData then returns no entry for
                    // highlights on it. Row 0 also toggles the left axis and row 1 the right axis.
                    itemCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        set.setVisible(isChecked);
                        if (index == 0) {
                            // Left
                            mChart.getAxisLeft().setEnabled(isChecked);
                        } else if (index == 1) {
                            // Right
                            mChart.getAxisRight().setEnabled(isChecked);
                        }
                    });
                    legend.addView(item, new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
                }

                // The container shows only when at least one set exists. When lineData is null,
                // its visibility is left as it was.
                if (lineData.getDataSetCount() > 0) {
                    legendContainer.setVisibility(View.VISIBLE);
                } else {
                    legendContainer.setVisibility(View.GONE);
                }
            }

            // Only the fragment currently marked as shown hides the host's loading indicator.
            if (isShown && getActivity() instanceof SystemDetailsHeimanPlugChartActivity) {
                ((SystemDetailsHeimanPlugChartActivity) getActivity()).hideLoading();
            }

            ViewAnimationUtils.alpha(legend, 1f);
            ViewAnimationUtils.alpha(totalCostsContainer, 1f);
            ViewAnimationUtils.alpha(mChart, 1f);
            // The spinner leaves the layout only when its fade-out ends, so it stays drawn while
            // the animation runs.
            ViewAnimationUtils.alpha(pbLoading, 0f, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    pbLoading.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });

        // For non-WIFIPLUGO devices the total comes from a presenter LiveData for the current
        // period. It is observed with the activity as lifecycle owner, so the observer follows the
        // activity rather than this fragment's view.
        if (device.getDevicetype() != DeviceType.WIFIPLUGO.getDeviceTypeId()) {
            // DAY: both the shown total and totalUsage come from device.getDayEnergy(), and the
            // emitted value is ignored. Cost is price × totalUsage, and a blank or non-numeric
            // price counts as 0, e.g. 0 × 2.5 prints "0.00".
            if (type == Type.DAY) presenter.getTotalKwhDayLiveData().observe(getActivity(), new Observer<Float>() {
                @Override
                public void onChanged(Float aFloat) {
                    totalUsage = (double) device.getDayEnergy();
                    tilTotal.getEditText().setText(String.format(Locale.ENGLISH, "%.4f" + "kWh", device.getDayEnergy()));
                    double price = 0f;
                    try {
                        price = Double.valueOf(tilPrice.getEditText().getText().toString());
                    } catch (Exception e) {
                        // Do nothing
                    }
                    tilCost.getEditText().setText(String.format(Locale.ENGLISH, "%.2f", price * totalUsage));
                }
            });

            // WEEK: the shown total comes from device.getWeekEnergy(), while totalUsage and the
            // cost use the emitted value. The price is parsed the same way as for DAY.
            if (type == Type.WEEK) presenter.getTotalKwhWeek().observe(getActivity(), new Observer<Float>() {
                @Override
                public void onChanged(Float value) {
                    tilTotal.getEditText().setText(String.format(Locale.ENGLISH, "%.4f" + "kWh", device.getWeekEnergy()));
                    totalUsage = (double) value;
                    double price = 0f;
                    try {
                        price = Double.valueOf(tilPrice.getEditText().getText().toString());
                    } catch (Exception e) {
                        // Do nothing
                    }
                    tilCost.getEditText().setText(String.format(Locale.ENGLISH, "%.2f", price * totalUsage));
                }
            });

            // MONTH: same pattern as WEEK. The text shows device.getMonthEnergy(), and the cost
            // uses the emitted value.
            if (type == Type.MONTH) presenter.getTotalKwhMonth().observe(getActivity(), new Observer<Float>() {
                @Override
                public void onChanged(Float aFloat) {
                    tilTotal.getEditText().setText(String.format(Locale.ENGLISH, "%.4f" + "kWh", device.getMonthEnergy()));
                    totalUsage = (double) aFloat;
                    double price = 0f;
                    try {
                        price = Double.valueOf(tilPrice.getEditText().getText().toString());
                    } catch (Exception e) {
                        // Do nothing
                    }
                    tilCost.getEditText().setText(String.format(Locale.ENGLISH, "%.2f", price * totalUsage));
                }
            });

            // YEAR: same pattern. The text shows device.getYearEnergy(), and the cost uses the
            // emitted value.
            if (type == Type.YEAR) presenter.getTotalKwhYear().observe(getActivity(), new Observer<Float>() {
                @Override
                public void onChanged(Float aFloat) {
                    tilTotal.getEditText().setText(String.format(Locale.ENGLISH, "%.4f" + "kWh", device.getYearEnergy()));
                    totalUsage = (double) aFloat;
                    double price = 0f;
                    try {
                        price = Double.valueOf(tilPrice.getEditText().getText().toString());
                    } catch (Exception e) {
                        // Do nothing
                    }
                    tilCost.getEditText().setText(String.format(Locale.ENGLISH, "%.2f", price * totalUsage));
                }
            });
        }
    }

    /**
     * Returns null for no readings; otherwise it returns one data set with x in hours since
     * timeReference and y in kWh. The first and last readings are taken by list position. MONTH
     * adds a zero point one month ago when the first reading's day of year is later than that
     * date's. YEAR always adds a zero point one year ago. A zero point at the current moment is
     * added when the last reading's day of year is before today's.
     */
    private MyLineData getData(List<AlarmInfo> alarmInfoList, Calendar timeReference) {
        if (alarmInfoList.size() == 0) {
            return null;
        }
        // x values are hours relative to timeReference
        ArrayList<Entry> values = new ArrayList<>();

        Calendar firstDay = Calendar.getInstance();
        firstDay.setTime(alarmInfoList.get(0).getAlarmDate());
        int firstDate = firstDay.get(Calendar.DAY_OF_YEAR);

        Calendar oneMonthAgo = Calendar.getInstance();
        oneMonthAgo.add(Calendar.MONTH, -1);

        Calendar oneYearAgo = Calendar.getInstance();
        oneYearAgo.add(Calendar.YEAR, -1);

        Calendar lastDay = Calendar.getInstance();
        lastDay.setTime(alarmInfoList.get(alarmInfoList.size() - 1).getAlarmDate());
        int lastDate = (lastDay.get(Calendar.DAY_OF_YEAR));

        if (type.equals(Type.MONTH)) {
            if (firstDate > oneMonthAgo.get(Calendar.DAY_OF_YEAR)) {
                // Points before the reference get negative x. With a reference seven days back,
                // one month ago is roughly 23 days earlier, about x = -552 plus the hours elapsed
                // today.
                values.add(new ElectricityEntry((float) (oneMonthAgo.getTime().getTime() - timeReference.getTime().getTime()) / TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS), 0.000f));
            }
        } else if (type.equals(Type.YEAR)) {
            // In a 365-day year, one year ago lands near x = -8592 (358 days × 24) plus the hours
            // elapsed today.
            values.add(new ElectricityEntry((float) (oneYearAgo.getTime().getTime() - timeReference.getTime().getTime()) / TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS), 0.000f));
        }
        for (int i = 0; i < alarmInfoList.size(); i++) {
            values.add(new ElectricityEntry((float) (alarmInfoList.get(i).getAlarmDate().getTime() - timeReference.getTime().getTime()) / TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS), alarmInfoList.get(i).getElectricity()));
        }
        Calendar today = Calendar.getInstance();
        if (lastDate < today.get(Calendar.DAY_OF_YEAR)) {
            values.add(new ElectricityEntry((float) (today.getTime().getTime() - timeReference.getTime().getTime()) / TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS), 0.000f));
        }

        MyLineData data;

        int color = getResources().getColor(R.color.chart_electricity);

        // create a dataset
        LineDataSet set1 = new LineDataSet(values, getString(R.string.label_info_electricity_unit));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Circles are drawn only when there is exactly one point, at radius 4; with more points no
        // circles are drawn.
        set1.setDrawCircles(values.size() == 1);
        set1.setCircleColor(color);
        set1.setCircleRadius(values.size() == 1 ? 4f : 2f);
        set1.setDrawCircleHole(false);
        set1.setDrawFilled(true);
        set1.setFillAlpha(50);
        set1.setFillColor(color);

        set1.setLineWidth(2f);
        set1.setColor(color);
        set1.setHighLightColor(color);
        set1.setHighlightEnabled(true);
        // Horizontal bezier smooths the line at a low intensity of 0.1. Value labels are off,
        // because the marker shows the values instead.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCubicIntensity(0.1f);

        set1.setDrawValues(false);

        data = new MyLineData(set1);

        return data;
    }

    /**
     * Rounds a value to two decimals.
     *
     * @param num number that needs to be rounded
     */
    public float roundFloat(float num) {
        // Scales by 100, adds 0.5 and truncates. Example: 0.1234 becomes 12.34 + 0.5 = 12.84,
        // which truncates to 12 and returns 0.12.
        float result = ((int) (num * 100 + 0.5f));
        return result / 100;
    }

    /**
     * Draws x labels split on "\n" as stacked lines and sizes the axis for the label with the most
     * lines.
     */
    public class MyXAxisRenderer extends XAxisRenderer {

        Rect mDrawTextRectBuffer = new Rect();
        Paint.FontMetrics mFontMetricsBuffer = new Paint.FontMetrics();

        public MyXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {

            String[] lines = formattedLabel.split("\n");
            // Returns the font's recommended line spacing, used as the row height. It also fills
            // mFontMetricsBuffer, whose ascent is used below.
            float lineHeight = mAxisLabelPaint.getFontMetrics(mFontMetricsBuffer);
            float vProportion = lineHeight;

            // mDrawTextRectBuffer is a field that this loop only ever widens. It holds the widest
            // line of any label drawn so far, and that sets the shared left offset.
            for (int i = 0; i < lines.length; i++) {
                Rect bounds = new Rect();
                mAxisLabelPaint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
                if (bounds.width() > mDrawTextRectBuffer.width()) {
                    mDrawTextRectBuffer.left = bounds.left;
                    mDrawTextRectBuffer.right = bounds.right;
                }
            }

            // Lines are drawn left-aligned from the widest line's left edge. The baseline moves
            // down by the ascent, so y marks the top of the first line.
            float xOffset = 0f - mDrawTextRectBuffer.left;
            float yOffset = 0f + (-mFontMetricsBuffer.ascent);

            // draw the text
            Paint.Align originalTextAlign = mAxisLabelPaint.getTextAlign();
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            // Rotated: the text block is centred on the origin, shifted left by half its width and
            // up by all lines but one plus half a line. An anchor off centre moves the point by
            // the rotated block's size, e.g. anchor.y 1 shifts it up by half the rotated height.
            if (angleDegrees != 0f) {

                xOffset -= mDrawTextRectBuffer.width() * 0.5f;
                yOffset = yOffset - (vProportion * (lines.length - 1)) - vProportion * 0.5f;

                // Anchor can be reset to default anchor
                if (anchor.x != 0.5f || anchor.y != 0.5f) {
                    FSize rotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(
                            mDrawTextRectBuffer.width(),
                            vProportion * lines.length,
                            angleDegrees);

                    x -= rotatedSize.width * (anchor.x - 0.5f);
                    y -= rotatedSize.height * (anchor.y - 0.5f);

                    FSize.recycleInstance(rotatedSize);
                }

                // save and restore keep the translate and rotate from affecting later drawing on
                // the canvas.
                c.save();
                c.translate(x, y);
                c.rotate(angleDegrees);

                for (int i = 0; i < lines.length; i++) {
                    c.drawText(lines[i], xOffset, yOffset + vProportion * i, mAxisLabelPaint);
                }
                c.restore();
            } else {

                // Not rotated: shift left by anchor.x of the width and up by anchor.y of (lines +
                // 1) row heights. For example, anchor (0.5, 0) only centres the text horizontally.
                if (anchor.x != 0f || anchor.y != 0f) {
                    xOffset -= mDrawTextRectBuffer.width() * anchor.x;

                    yOffset -= vProportion * (lines.length + 1) * anchor.y;
                }

                xOffset += x;
                yOffset += y;

                for (int i = 0; i < lines.length; i++) {
                    c.drawText(lines[i], xOffset, yOffset + vProportion * i, mAxisLabelPaint);
                }

            }
            // Puts the original alignment back, because the paint is shared with other axis
            // drawing.
            mAxisLabelPaint.setTextAlign(originalTextAlign);
        }

        /**
         * Width comes from the longest label, and height is line spacing times the most lines any
         * label has, so two-line dates reserve two rows. The four mXAxis sizes feed the chart's
         * offset calculation, and the FSize objects go back to the library pool.
         */
        @Override
        protected void computeSize() {
            String longest = mXAxis.getLongestLabel();

            int maxLines = getMaxLinesLabel();

            mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());

            FSize labelSize = Utils.calcTextSize(mAxisLabelPaint, longest);

            float labelWidth = labelSize.width;
            float labelHeight = mAxisLabelPaint.getFontMetrics(mFontMetricsBuffer) * maxLines;

            FSize rotatedLabelSize = Utils.getSizeOfRotatedRectangleByDegrees(
                    labelWidth,
                    labelHeight,
                    mXAxis.getLabelRotationAngle());

            mXAxis.mLabelWidth = Math.round(labelWidth);
            mXAxis.mLabelHeight = Math.round(labelHeight);
            mXAxis.mLabelRotatedWidth = Math.round(rotatedLabelSize.width);
            mXAxis.mLabelRotatedHeight = Math.round(rotatedLabelSize.height);

            FSize.recycleInstance(rotatedLabelSize);
            FSize.recycleInstance(labelSize);
        }

        /**
         * Formats each current axis entry and counts its lines. Returns at least 1, even when
         * there are no entries.
         */
        public int getMaxLinesLabel() {
            int maxLines = 1;
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                String label = mXAxis.getFormattedLabel(i);
                if (label != null && label.split("\n").length > maxLines) {
                    maxLines = label.split("\n").length;
                }
            }
            return maxLines;
        }
    }

    /**
     * Popup shown above a highlighted point, giving its time and its kWh value.
     */
    public class MyMarkerView extends MarkerView {

        private TextView tvContent;
        private TextView tvTime;
        private View rlContainer;
        private Calendar timeReference;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            tvContent = findViewById(R.id.tvContent);
            tvTime = findViewById(R.id.tvTime);
            rlContainer = findViewById(R.id.rlContainer);

            // Built with the same steps as initChart's reference. When both are made on the same
            // day, marker times match the plotted instants.
            timeReference = Calendar.getInstance();
            timeReference.add(Calendar.DAY_OF_YEAR, -7);
            timeReference.set(Calendar.HOUR_OF_DAY, 0);
            timeReference.set(Calendar.MINUTE, 0);
            timeReference.set(Calendar.MILLISECOND, 0);
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // YEAR shows the date with the year, and other periods show date and time. Example: x
            // = 108 is four days after the reference at 12:00.
            SimpleDateFormat format = new SimpleDateFormat(type == Type.YEAR ? "dd.MM.yyyy" : "dd.MM HH:mm");
            String time = format.format(timeReference.getTime().getTime() + (long) (e.getX() * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)));
            tvTime.setText(time + "");

            // Only ElectricityEntry points set the kWh text and tint the background with the
            // series colour.
            if (e instanceof ElectricityEntry) {
                tvContent.setText(String.format(Locale.ENGLISH, "%.4f", e.getY()) + "kWh");
                rlContainer.setBackground(ImageUtil.tintDrawable(getContext(), rlContainer.getBackground(), R.color.chart_electricity));
            }
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Offsets of minus half the width and minus the full height place the marker centred
            // above the point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

    /**
     * Type tag that refreshContent checks before formatting a value as kWh.
     */
    public class ElectricityEntry extends Entry {

        public ElectricityEntry(float x, float y) {
            super(x, y);
        }
    }

    /**
     * Chart data that returns null for highlights on a data set that is hidden, so hidden sets
     * produce no marker entry.
     */
    public class MyLineData extends LineData {

        public MyLineData(ILineDataSet... dataSets) {
            super(dataSets);
        }

        @Override
        public Entry getEntryForHighlight(Highlight highlight) {
            ILineDataSet set = getDataSetByIndex(highlight.getDataSetIndex());

            if (set.isVisible()) {
                return super.getEntryForHighlight(highlight);
            } else {
                return null;
            }
        }
    }
}
