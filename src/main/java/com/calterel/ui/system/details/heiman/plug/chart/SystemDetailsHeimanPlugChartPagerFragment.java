package com.calterel.ui.system.details.heiman.plug.chart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.calterel.R;
import com.calterel.commons.components.SystemDetailsHeimanPlusChartComponent;
import com.calterel.commons.modules.SystemDetailsHeimanPlugChartModule;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.ui.common.BaseFragment;
import com.calterel.ui.system.details.heiman.plug.AlarmInfo;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One period tab of the plug chart screen (the plug twin of the hub's
 * SystemDetailsHeimanDeviceChartPagerFragment): for DAY an inner pager of seven day charts ending
 * with today, otherwise a single chart of the whole period. It is the view of its own chart
 * presenter, which loads the period's readings when the tab is empty.
 */
public class SystemDetailsHeimanPlugChartPagerFragment extends BaseFragment<SystemDetailsHeimanPlusChartComponent, SystemDetailsHeimanPlugChartPresenter>
        implements SystemDetailsHeimanPlugChartView, SystemDetailsHeimanPlugChartActivity.OnPageFragmentChanged {

    @BindView(R.id.chart_view_pager)
    public ViewPager chartViewPager;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.adaptive_tab_layout)
    TabLayout tabLayout;

    Device device;
    List<AlarmInfo> alarmInfoList = new ArrayList<>();
    SystemDetailsHeimanPlugChartFragment.Type type;
    List<SystemDetailsHeimanPlugChartFragment> pages = new ArrayList<>();
    private boolean isShown = false;

    public static SystemDetailsHeimanPlugChartPagerFragment newInstance(Context context, Device device) {
        SystemDetailsHeimanPlugChartPagerFragment fragment = new SystemDetailsHeimanPlugChartPagerFragment();
        Bundle extras = new Bundle();
        extras.putString("device_mac", device.getMacAddress());
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public SystemDetailsHeimanPlusChartComponent setupComponent() {
        return getAppComponent().plus(new SystemDetailsHeimanPlugChartModule());
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_device_chart_pager;
    }

    /**
     * Called by the activity before the tab is shown and by the presenter once it has loaded the
     * period; the pages already built get their share of the readings.
     */
    @Override
    public void setAlarms(List<AlarmInfo> alarms, SystemDetailsHeimanPlugChartFragment.Type chartType) {
        // The list is kept by reference, not copied. Pages built later in onViewCreated also slice
        // from it.
        this.alarmInfoList = alarms;
        this.type = chartType;
        // pages is empty until onViewCreated, so before that only the list and type are stored.
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setAlarms(getPageAlarms(i), type, getPresenter(), device);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        device = Database.getDevice(getArguments().getString("device_mac"));

        pages = new ArrayList<>();
        // type must be set through setAlarms before the view is created. A null type gives one
        // page and a one-year date label.
        int count = type == SystemDetailsHeimanPlugChartFragment.Type.DAY ? 7 : 1;
        for (int i = 0; i < count; i++) {
            SystemDetailsHeimanPlugChartFragment page = SystemDetailsHeimanPlugChartFragment.newInstance(getContext(), device);
            page.setAlarms(getPageAlarms(i), type, getPresenter(), device);
            pages.add(page);
        }
        // The page in view (the last one, today for DAY) hides the activity's loading once drawn.
        pages.get(count - 1).fragmentShown(isShown);

        chartViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 6 is today and position 0 is six days back. The title shows the weekday
                // over dd.MM.
                return new SimpleDateFormat("EEE\ndd.MM").format(getDayStart(position - 6).getTime());
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Seven covers every DAY page, so no day chart is destroyed while swiping.
        chartViewPager.setOffscreenPageLimit(7);
        // Opens on the last page, which for DAY is today.
        chartViewPager.setCurrentItem(count - 1);

        if (type == SystemDetailsHeimanPlugChartFragment.Type.DAY) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(chartViewPager);
            tvDate.setVisibility(View.GONE);
        } else {
            // The period the presenter asks the totals for: a week, a month or a year back to today.
            Calendar from = getDayStart(0);
            // Example: for WEEK the label runs from midnight seven days ago to today's date.
            if (type == SystemDetailsHeimanPlugChartFragment.Type.WEEK) {
                from.add(Calendar.DAY_OF_YEAR, -7);
            } else if (type == SystemDetailsHeimanPlugChartFragment.Type.MONTH) {
                from.add(Calendar.MONTH, -1);
            } else {
                from.add(Calendar.YEAR, -1);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            tabLayout.setVisibility(View.GONE);
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(getString(R.string.label_info_from).toUpperCase() + " " + dateFormat.format(from.getTime()) + " " + getString(R.string.label_info_to).toUpperCase() + " " + dateFormat.format(Calendar.getInstance().getTime()));
        }
    }

    /**
     * Readings of one page in time order: for DAY those of day position - 6 (half-open, from its
     * midnight to the next), otherwise all of them.
     */
    private List<AlarmInfo> getPageAlarms(int position) {
        List<AlarmInfo> result = new ArrayList<>();
        for (AlarmInfo alarm : alarmInfoList) {
            // For DAY a reading whose date does not parse is dropped; for the other types every
            // reading is kept. Position 6 covers [today 00:00, tomorrow 00:00).
            if (type != SystemDetailsHeimanPlugChartFragment.Type.DAY || (alarm.getAlarmDate() != null
                    && !alarm.getAlarmDate().before(getDayStart(position - 6).getTime())
                    && alarm.getAlarmDate().before(getDayStart(position - 5).getTime()))) {
                result.add(alarm);
            }
        }
        // This sorts by the raw date string, which follows time order as long as every date uses
        // the same fixed-width GMT form.
        Collections.sort(result, (a1, a2) -> a1.getDate().compareTo(a2.getDate()));
        return result;
    }

    /**
     * Local midnight, daysFromToday days from today; negative values go back. Adding to
     * DAY_OF_YEAR rolls over months and years.
     */
    private static Calendar getDayStart(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Tells the page in view whether this tab is the one shown.
     */
    public void fragmentShown(boolean isShown) {
        // The flag is stored so the page picked in onViewCreated gets it too. Before the view
        // exists, only the flag changes.
        this.isShown = isShown;
        if (chartViewPager != null && !pages.isEmpty()) {
            pages.get(chartViewPager.getCurrentItem()).fragmentShown(isShown);
        }
    }

    /**
     * A tab that got no readings from the activity (month and year) asks the presenter for them
     * when it is selected.
     */
    @Override
    public void loadDataIfEmpty(int position) {
        // A null or empty list counts as not loaded yet.
        if (alarmInfoList == null || alarmInfoList.isEmpty()) {
            showProgress();
            getPresenter().getAlarms(device, type);
        }
    }

    @Override
    public void showProgress() {
        for (SystemDetailsHeimanPlugChartFragment page : pages) {
            // Pages whose progress bar is not bound are skipped.
            if (page.pbLoading != null) {
                page.pbLoading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideProgress() {
        for (SystemDetailsHeimanPlugChartFragment page : pages) {
            if (page.pbLoading != null) {
                page.pbLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the pages that have their views with the readings given in setAlarms.
     */
    @Override
    public void initChart() {
        for (SystemDetailsHeimanPlugChartFragment page : pages) {
            // Pages without a view are skipped.
            if (page.getView() != null) {
                page.initChart();
            }
        }
    }
}
