/*
 * Draws a temperature and humidity line chart for one sensor from a list of alarm readings. The
 * host passes the readings and a weekly flag through setAlarms before the view is created.
 * onCreateView then sorts the readings by date and turns each one into a temperature point and a
 * humidity point, whose x is hours after a reference time seven days back. setupTempHumChart
 * configures the axes, the marker and a renderer for multi-line x labels, then adds the data and a
 * checkbox legend. All Rx subscriptions share one CompositeSubscription, which is cleared with the
 * view.
 */
package com.calterel.ui.system.details.heiman.hub.chart;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.commons.utils.ColorUtil;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.ZigbeeSensorDevice;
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
import com.wefika.flowlayout.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class SystemDetailsHeimanDeviceChartFragment extends Fragment {
	/**
	 * Reloaded from Database in onCreateView, using the MAC stored by newInstance.
	 */
	ZigbeeSensorDevice zigbeeSensorDevice;
	/**
	 * Set by setAlarms and sorted in place by onCreateView; each reading supplies one temperature
	 * point and one humidity point.
	 */
	ArrayList<Alarm>   alarmList;
	/**
	 * Selects the x label format: date plus time for weekly, time only otherwise.
	 */
	boolean            isWeekly;

	@BindView(R.id.chart)
	LineChart chart;

	@BindView(R.id.chart_pb_loading)
	ProgressBar pbLoading;

	@BindView(R.id.legend)
	FlowLayout legend;

	@BindView(R.id.legend_container)
	View legendContainer;

	private final CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * Only the device MAC goes into the arguments. The readings are not stored there, so setAlarms
	 * must be called before the view is created.
	 */
	public static SystemDetailsHeimanDeviceChartFragment newInstance(Context context, ZigbeeSensorDevice zigbeeSensorDevice) {
		SystemDetailsHeimanDeviceChartFragment fragment = new SystemDetailsHeimanDeviceChartFragment();

		Bundle arguments = new Bundle();
		arguments.putSerializable("device_mac", zigbeeSensorDevice.getZigbeeMac());
		fragment.setArguments(arguments);

		return fragment;
	}

	/**
	 * Must run before onCreateView subscribes, because the callable there reads alarmList at that
	 * moment.
	 */
	public void setAlarms(ArrayList<Alarm> alarms, boolean isWeekly) {
		this.alarmList = alarms;
		this.isWeekly = isWeekly;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_chart, container, false);
		ButterKnife.bind(this, view);

		// The stored MAC is normalised with TextUtil.formatMacAddress before the database lookup.
		zigbeeSensorDevice = Database.getSensor(TextUtil.formatMacAddress(getArguments().getString("device_mac")));

		// Hour, minute and millisecond are zeroed on a time seven days back. Every x value is
		// hours after this instant, and the same Calendar is shared by the data builder and the
		// label formatters so x maps back to a date.
		Calendar timeReference = Calendar.getInstance();
		timeReference.add(Calendar.DAY_OF_YEAR, -7);
		timeReference.set(Calendar.HOUR_OF_DAY, 0);
		timeReference.set(Calendar.MINUTE, 0);
		timeReference.set(Calendar.MILLISECOND, 0);

		// Stays hidden until setupTempHumChart has added at least one data set to the legend.
		legendContainer.setVisibility(View.GONE);

		// The pipeline builds the chart data from the readings and passes the result, which is
		// null for an empty list, to setupTempHumChart in subscribe.
		subscriptions.add(Observable.fromCallable(() -> alarmList)
				.flatMap(alarms -> {
					// Sorts ascending by date (1 when a is after b), so points are added in
					// increasing x order; readings at 10:00 and 09:00 come out as 09:00, 10:00.
					Collections.sort(alarmList, (a, b) ->
							(a.getAlarmDate().equals(b.getAlarmDate()) ? 0 :
									(a.getAlarmDate().after(b.getAlarmDate()) ? 1 : -1)));

					return Observable.just(getTempHumData(alarmList, timeReference));
				})
				.compose(RxUI.applyThreadSchedulers())
				.subscribe(data -> setupTempHumChart(chart, data, legend, timeReference)));

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Work still running for this view is cancelled; its callbacks use the view and the
		// activity.
		subscriptions.clear();
	}

	/**
	 * Popup shown for a highlighted point. It turns the point's x back into a date and picks the
	 * unit and tint from the entry subclass.
	 */
	public class MyMarkerView extends MarkerView {

		private TextView tvContent;
		private TextView tvTime;

		private View   rlContainer;
		private Calendar timeReference;

		public MyMarkerView(Context context, int layoutResource) {
			super(context, layoutResource);

			tvContent = findViewById(R.id.tvContent);
			tvTime = findViewById(R.id.tvTime);
			rlContainer = findViewById(R.id.rlContainer);

			// Built the same way as the fragment's reference time, so that an x in hours converts
			// back to the reading's date.
			timeReference = Calendar.getInstance();
			timeReference.add(Calendar.DAY_OF_YEAR, -7);
			timeReference.set(Calendar.HOUR_OF_DAY, 0);
			timeReference.set(Calendar.MINUTE, 0);
			timeReference.set(Calendar.MILLISECOND, 0);
		}

		@Override
		public void refreshContent(Entry e, Highlight highlight) {

			SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM HH:mm");
			// Date = reference + x hours in milliseconds. For example, x = 25.5 gives one day, one
			// hour and thirty minutes after the reference.
			String time = mFormat.format(timeReference.getTime().getTime() + (long) (e.getX() * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)));
			tvTime.setText("" + time);

			// Humidity shows whole percent and temperature two decimals. An entry of neither
			// subclass leaves the previous text and tint.
			if (e instanceof HumidityEntry) {
				tvContent.setText(String.format("%.0f", e.getY()) + "%");
				rlContainer.setBackground(ImageUtil.tintDrawable(getContext(), rlContainer.getBackground(), R.color.chart_humidity));
			} else if (e instanceof TemperatureEntry) {
				tvContent.setText(String.format("%.2f", e.getY()) + "°C");
				rlContainer.setBackground(ImageUtil.tintDrawable(getContext(), rlContainer.getBackground(), R.color.chart_temperature));
			}

			// Called after the texts are set, so the base class lays the marker out with the new
			// content.
			super.refreshContent(e, highlight);
		}

		@Override
		public MPPointF getOffset() {
			// Centres the popup horizontally over the point and puts it fully above; a 120×40
			// marker gets offset (-60, -40).
			return new MPPointF(-(getWidth() / 2), -getHeight());
		}
	}

	/**
	 * Holds no extra data; its type alone tells the marker that the point is humidity.
	 */
	public class HumidityEntry extends Entry {
		public HumidityEntry(float x, float y) {
			super(x, y);
		}
	}

	/**
	 * Holds no extra data; its type alone tells the marker that the point is temperature.
	 */
	public class TemperatureEntry extends Entry {
		public TemperatureEntry(float x, float y) {
			super(x, y);
		}
	}

	/**
	 * Splits x labels at "\n", so weekly "dd.MM\nHH:mm" labels draw as two stacked lines, and
	 * reserves label height for the largest line count.
	 */
	public class MyXAxisRenderer extends XAxisRenderer {
		/**
		 * Reused across calls. mDrawTextRectBuffer is never reset, so its left and right keep the
		 * widest line measured so far.
		 */
		Rect            mDrawTextRectBuffer   = new Rect();
		Paint.FontMetrics mFontMetricsBuffer    = new Paint.FontMetrics();

		public MyXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
			super(viewPortHandler, xAxis, trans);
		}

		@Override
		protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
			String[] lines = formattedLabel.split("\n");
			// Returns the paint's recommended line spacing and fills the buffer, whose ascent is
			// used below.
			float    fontHeight = mAxisLabelPaint.getFontMetrics(mFontMetricsBuffer);

			for (int i = 0; i < lines.length; ++i) {
				Rect bounds = new Rect();
				mAxisLabelPaint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
				if (bounds.width() > mDrawTextRectBuffer.width()) {
					mDrawTextRectBuffer.left = bounds.left;
					mDrawTextRectBuffer.right = bounds.right;
				}
			}

			float dx = 0.f - mDrawTextRectBuffer.left;
			// Subtracting the negative ascent moves the first baseline down, so the text top sits
			// at y.
			float dy = 0.f - mFontMetricsBuffer.ascent;
			Paint.Align originalTextAlign     = mAxisLabelPaint.getTextAlign();
			mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
			// Rotated labels are drawn in a canvas translated to the anchor point and rotated,
			// with the line block centred on that point.
			if (angleDegrees != 0.f) {
				// Move the text drawing rect in a way that it always rotates around its center
				float w = mDrawTextRectBuffer.width();
				float h = lines.length * fontHeight;
				dx -= w * 0.5f;
				// For two lines with a spacing of 12, h = 24, so dy moves up by 18 more, putting
				// the block's centre at the origin.
				dy -= h - fontHeight * 0.5f;

				// Move the "outer" position of the text
				// to allow for proper rotation
				if (anchor.x != 0.5f || anchor.y != 0.5f) {
					FSize rotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(
							mDrawTextRectBuffer.width(),
							lines.length * fontHeight,
							angleDegrees);

					x -= rotatedSize.width * (anchor.x - 0.5f);
					y -= rotatedSize.height * (anchor.y - 0.5f);
					FSize.recycleInstance(rotatedSize);
				}

				c.save();
				c.translate(x, y);
				c.rotate(angleDegrees);

				for (int i = 0; i < lines.length; i++) {
					c.drawText(lines[i], dx, i * fontHeight + dy, mAxisLabelPaint);
				}
				c.restore();
			} else {
				// Shifts by the anchor fraction of the width and of (lines + 1) line heights;
				// anchor (0.5, 0) only centres the lines horizontally on x.
				if (anchor.x != 0.f || anchor.y != 0.f) {
					dx -= mDrawTextRectBuffer.width() * anchor.x;
					dy -= (lines.length + 1) * fontHeight * anchor.y;
				}
				dx += x;
				dy += y;
				// Line i is drawn i line-spacings below the first one.
				for (int i = 0; i < lines.length; i++) {
					c.drawText(lines[i], dx, i * fontHeight + dy, mAxisLabelPaint);
				}
			}
			// The paint is shared with the base renderer, so its original alignment is put back.
			mAxisLabelPaint.setTextAlign(originalTextAlign);
		}

		@Override
		protected void computeSize() {
			// Width comes from the longest label, and height is line spacing × the largest line
			// count; the rotated size is derived from both for axis layout.
			String longest = mXAxis.getLongestLabel();
			int numberLines = getMaxLinesLabel();
			mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
			mAxisLabelPaint.setTextSize(mXAxis.getTextSize());

			FSize labelSize = Utils.calcTextSize(mAxisLabelPaint, longest);
			float widthPerLine = labelSize.width;
			float height = mAxisLabelPaint.getFontMetrics(mFontMetricsBuffer) * numberLines;

			FSize labelRotatedSize = Utils.getSizeOfRotatedRectangleByDegrees(
					widthPerLine,
					height,
					mXAxis.getLabelRotationAngle());

			mXAxis.mLabelWidth = Math.round(widthPerLine);
			mXAxis.mLabelHeight = Math.round(height);
			mXAxis.mLabelRotatedWidth = Math.round(labelRotatedSize.width);
			mXAxis.mLabelRotatedHeight = Math.round(labelRotatedSize.height);

			FSize.recycleInstance(labelRotatedSize);
			FSize.recycleInstance(labelSize);

		}

		/**
		 * Counts the "\n"-separated lines in every formatted label and skips nulls; "12.03\n14:00"
		 * gives 2. The result is at least 1, even with no labels.
		 */
		public int getMaxLinesLabel() {
			int maxLines = 1;
			for (int i = 0; i < mXAxis.mEntries.length; i++) {
				int pos = i;
				String formattedLabel = mXAxis.getFormattedLabel(pos);

				if (formattedLabel != null) {
					if (formattedLabel.split("\n").length > maxLines) {
						maxLines = formattedLabel.split("\n").length;
					}
				}
			}
			return maxLines;
		}
	}

	/**
	 * Returns no entry for a highlight on a hidden data set, so no marker appears for a series
	 * switched off in the legend.
	 */
	public class MyLineData extends LineData {
		public MyLineData(ILineDataSet... dataSets) {
			super(dataSets);
		}

		@Override
		public Entry getEntryForHighlight(Highlight highlight) {
			ILineDataSet set = getDataSetByIndex(highlight.getDataSetIndex());
			if (set.isVisible())
				return super.getEntryForHighlight(highlight);

			return null;
		}
	}

	/**
	 * A null lineData leaves the chart empty with its no-data text and the legend hidden. The
	 * loading indicators are hidden in either case.
	 */
	private void setupTempHumChart(LineChart lineChart, MyLineData lineData, FlowLayout legend, Calendar timeReference) {
		// The chart configuration runs inside an Observable with RxUI.applyThreadSchedulers() on
		// the main thread, and the result is applied in subscribe. The data, the legend views and
		// the visibility changes are touched only in the subscriber.
		subscriptions.add(Observable.fromCallable(() -> true).compose(RxUI.applyThreadSchedulers())
				.flatMap(v -> {
					lineChart.getDescription().setEnabled(false);
					lineChart.setDrawGridBackground(false);
					lineChart.setTouchEnabled(true);
					lineChart.setDragEnabled(true);
					lineChart.setScaleEnabled(true);
					lineChart.setPinchZoom(true);
					lineChart.setExtraOffsets(0f, 0f, 0f, 0f);
					lineChart.setDrawGridBackground(true);
					lineChart.setGridBackgroundColor(getResources().getColor(R.color.chartBackground));
					lineChart.setDrawBorders(true);
					lineChart.setBorderColor(getResources().getColor(R.color.lineGrey));
					// Installs the multi-line label renderer so two-line weekly labels get enough
					// height.
					lineChart.setXAxisRenderer(new MyXAxisRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.RIGHT)));

					lineChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
					lineChart.setNoDataText(getString(R.string.label_info_no_chart_data));

					MyMarkerView mv = new MyMarkerView(getContext(), R.layout.view_marker_chart);
					mv.setChartView(lineChart);// For bounds control
					lineChart.setMarker(mv); // Set the marker to the chart

					Legend l = lineChart.getLegend();
					l.setEnabled(false);

					l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
					l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
					l.setDrawInside(false);

					l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
					l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
					l.setForm(Legend.LegendForm.CIRCLE);
					l.setTextColor(getResources().getColor(R.color.textMediumGrey));

					XAxis xAxis = lineChart.getXAxis();
					xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
					xAxis.setTextSize(10f);
					xAxis.setTextColor(getResources().getColor(R.color.textMediumGrey));
					xAxis.setDrawAxisLine(false);
					xAxis.setDrawGridLines(true);
					xAxis.enableGridDashedLine(10f, 10f, 0f);
					xAxis.setGridColor(getResources().getColor(R.color.textMediumGrey));
					xAxis.setCenterAxisLabels(true);
					// x is measured in hours, so x labels are spaced at least one hour apart.
					xAxis.setGranularity(1f); // one hour

					// Day-only formatter (not used)
					IAxisValueFormatter customFormatter = new IAxisValueFormatter() {
						private SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM");

						@Override
						public String getFormattedValue(float value, AxisBase axis) {
							return mFormat.format(timeReference.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)));
						}
					};

					// Special formatter for weekly chart
					IAxisValueFormatter weeklyLabelFormatter = new IAxisValueFormatter() {
						private SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM\nHH:mm");

						@Override
						public String getFormattedValue(float value, AxisBase axis) {
							return mFormat.format(timeReference.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)));
						}
					};

					// Special formatter for the daily chart
					IAxisValueFormatter dailyLabelFormatter = new IAxisValueFormatter() {
						private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");

						@Override
						public String getFormattedValue(float value, AxisBase axis) {
							return mFormat.format(timeReference.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)));
						}
					};

					// Use appropriate formatter
					xAxis.setValueFormatter(isWeekly ? weeklyLabelFormatter : dailyLabelFormatter);

					YAxis yAxisRight = lineChart.getAxisRight();
					yAxisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
					yAxisRight.setTextSize(10f);

					yAxisRight.setTextColor(ColorUtil.alpha(getResources().getColor(R.color.chart_humidity), 128));
					yAxisRight.setDrawGridLines(true);
					yAxisRight.enableGridDashedLine(10f, 10f, 0f);
					yAxisRight.setGridColor(ColorUtil.alpha(getResources().getColor(R.color.chart_humidity), 128));
					yAxisRight.setGranularityEnabled(true);
					// The humidity axis is fixed at 0–100 percent whatever the data.
					yAxisRight.setAxisMinimum(0);
					yAxisRight.setAxisMaximum(100);
					yAxisRight.setValueFormatter((value, axis) -> String.format("%.0f", value) + "%");

					YAxis yAxisLeft = lineChart.getAxisLeft();
					yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
					yAxisLeft.setTextSize(10f);

					yAxisLeft.setTextColor(ColorUtil.alpha(getResources().getColor(R.color.chart_temperature), 128));
					yAxisLeft.setDrawGridLines(true);
					yAxisLeft.enableGridDashedLine(10f, 10f, 0f);
					yAxisLeft.setGridColor(ColorUtil.alpha(getResources().getColor(R.color.chart_temperature), 128));
					yAxisLeft.setGranularityEnabled(true);

					// Pads the temperature axis by a tenth of the spread, or by 0.1 when the
					// spread is 0.1 or less. With min 20 and max 25, the axis runs from 19.5 to
					// 25.5.
					if (lineData != null) {
						float yDelta = Math.abs(lineData.getYMax(YAxis.AxisDependency.LEFT) - lineData.getYMin(YAxis.AxisDependency.LEFT));
						if (yDelta <= 0.1f) {
							yAxisLeft.setAxisMinimum(lineData.getYMin(YAxis.AxisDependency.LEFT) - 0.1f);
							yAxisLeft.setAxisMaximum(lineData.getYMax(YAxis.AxisDependency.LEFT) + 0.1f);
						} else {
							yAxisLeft.setAxisMinimum(lineData.getYMin(YAxis.AxisDependency.LEFT) - yDelta / 10);
							yAxisLeft.setAxisMaximum(lineData.getYMax(YAxis.AxisDependency.LEFT) + yDelta / 10);
						}

						// Step = spread / 3 rounded to two decimals: 5 → 1.67 → rounded to 2; 0.6
						// → 0.2 → 0.1; 0.2 → 0.07 → 0.05.
						float granularity = roundFloat(yDelta / 3, 2);
						yAxisLeft.setGranularity(Math.max(0.05f, granularity < 0.1f ? 0.05f : granularity < 1 ? 0.1f : roundFloat(granularity, 0)));
					}

					// Use appropriate labels format
					if (yAxisLeft.getGranularity() < 0.1f) {
						yAxisLeft.setValueFormatter((value, axis) -> String.format("%.2f", value) + "°C");
					} else if (yAxisLeft.getGranularity() < 1f) {
						yAxisLeft.setValueFormatter((value, axis) -> String.format("%.1f", value) + "°C");
					} else {
						yAxisLeft.setValueFormatter((value, axis) -> String.format("%.0f", value) + "°C");
					}

					return Observable.just(true);
				})
				.compose(RxUI.applyThreadSchedulers())
				.subscribe(result -> {
					// With null data nothing is set, so the chart shows its no-data text.
					if (lineData != null) {
						// set data
						lineChart.setData(lineData);
						// redraw
						lineChart.invalidate();

						// Adds one legend row per data set. Index 0 is temperature and index 1 is
						// humidity, so turning a set off also disables its y axis.
						for (int i = 0; i < lineData.getDataSetCount(); i++) {
							final ILineDataSet dataSet = lineData.getDataSetByIndex(i);

							View view = getActivity().getLayoutInflater().inflate(R.layout.view_item_chart_legend_check, null);
							TextView text = view.findViewById(R.id.item_text);
							AppCompatCheckBox checkBox = view.findViewById(R.id.item_checkbox);

							int[][] states = new int[][]{
									new int[]{-android.R.attr.state_checked},
									new int[]{android.R.attr.state_checked},
							};

							int[] colors = new int[]{
									getResources().getColor(R.color.iconGrey),
									dataSet.getColor()
							};

							ColorStateList stateList = new ColorStateList(states, colors);
							checkBox.setSupportButtonTintList(stateList);
							checkBox.setBackgroundColor(Color.TRANSPARENT);

							text.setText(dataSet.getLabel());
							checkBox.setChecked(true);
							// The box does not take clicks itself; clicking the row toggles it and
							// fires the listener below.
							checkBox.setClickable(false);

							final int index = i;
							checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
								dataSet.setVisible(isChecked);

								if (index == 0) {
									lineChart.getAxisLeft().setEnabled(isChecked);
								} else if (index == 1) {
									lineChart.getAxisRight().setEnabled(isChecked);
								}

								lineChart.invalidate();
							});

							view.setOnClickListener(v -> checkBox.toggle());

							FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
									FlowLayout.LayoutParams.WRAP_CONTENT,
									FlowLayout.LayoutParams.WRAP_CONTENT);

							legend.addView(view, layoutParams);
						}

						// The legend becomes visible only once rows have been added.
						if (lineData.getDataSetCount() > 0) {
							legendContainer.setVisibility(View.VISIBLE);
						}
					}

					// Both loading indicators are hidden once the chart is set up, with data or with
					// its no-data text.
					if (getActivity() instanceof SystemDetailsHeimanDeviceChartActivity) {
						((SystemDetailsHeimanDeviceChartActivity) getActivity()).hideLoading();
					}
					// Runs for empty and filled data alike.
					pbLoading.setVisibility(View.GONE);
				}));
	}

	/**
	 * Returns null for an empty list. Each reading produces a temperature point and a humidity
	 * point at the same x, with the values parsed by Float.parseFloat, which throws on null or
	 * non-numeric text.
	 */
	private MyLineData getTempHumData(List<Alarm> alarms, Calendar timeReference) {
		if (alarms.size() == 0) {
			return null;
		}
		ArrayList<Entry> humidities = new ArrayList<>();
		ArrayList<Entry> temperatures = new ArrayList<>();

		for (int i = 0; i < alarms.size(); i++) {
			// x = (reading time − reference) / one hour in ms; a reading 90 minutes after the
			// reference gives x = 1.5.
			HumidityEntry he = new HumidityEntry((float) (alarms.get(i).getAlarmDate().getTime() - timeReference.getTime().getTime()) / TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS), Float.parseFloat(alarms.get(i).getHumidity()));
			TemperatureEntry te = new TemperatureEntry((float) (alarms.get(i).getAlarmDate().getTime() - timeReference.getTime().getTime()) / TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS), Float.parseFloat(alarms.get(i).getTemperature()));

			humidities.add(he);
			temperatures.add(te);
		}

		int humidityColor = getResources().getColor(R.color.chart_humidity);

		LineDataSet humidityDataSet = new LineDataSet(humidities, getString(R.string.label_info_humidity));
		humidityDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
		// Circles are drawn only for a single reading, where the line has no segment to show, and
		// the radius is 4 then.
		humidityDataSet.setDrawCircles(humidities.size() == 1);
		humidityDataSet.setCircleColor(humidityColor);
		humidityDataSet.setCircleRadius(humidities.size() == 1 ? 4 : 2);
		humidityDataSet.setDrawCircleHole(false);
		humidityDataSet.setDrawFilled(true);
		humidityDataSet.setFillAlpha(50);
		humidityDataSet.setFillColor(humidityColor);
		humidityDataSet.setLineWidth(2);
		humidityDataSet.setColor(humidityColor);
		humidityDataSet.setHighLightColor(humidityColor);
		humidityDataSet.setHighlightEnabled(true);
		humidityDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		humidityDataSet.setCubicIntensity(0.1F);
		humidityDataSet.setDrawValues(false);

		int temperatureColor = getResources().getColor(R.color.chart_temperature);

		LineDataSet temperatureDataSet = new LineDataSet(temperatures, getString(R.string.label_info_temperature));
		temperatureDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		temperatureDataSet.setDrawCircles(temperatures.size() == 1);
		temperatureDataSet.setCircleColor(temperatureColor);
		temperatureDataSet.setCircleRadius(temperatures.size() == 1 ? 4 : 2);
		temperatureDataSet.setDrawCircleHole(false);
		temperatureDataSet.setDrawFilled(true);
		temperatureDataSet.setFillAlpha(50);
		temperatureDataSet.setFillColor(temperatureColor);
		temperatureDataSet.setLineWidth(2);
		temperatureDataSet.setColor(temperatureColor);
		temperatureDataSet.setHighLightColor(temperatureColor);
		temperatureDataSet.setHighlightEnabled(true);
		temperatureDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		temperatureDataSet.setCubicIntensity(0.1F);
		temperatureDataSet.setDrawValues(false);

		// Temperature is passed first so it becomes data set index 0, matching the legend's
		// left-axis toggle.
		return new MyLineData(temperatureDataSet, humidityDataSet);
	}

	/**
	 * Rounds by adding 0.5 and casting to int, which rounds half up for the non-negative inputs
	 * used here: 1.666 at 2 decimals gives 166.6 + 0.5 → 167 → 1.67.
	 */
	public float roundFloat(float value, int decimal) {
		float multiplier = (float) Math.pow(10, decimal);
		return ((float) ((int) (value * multiplier + 0.5f))) / multiplier;
	}
}
