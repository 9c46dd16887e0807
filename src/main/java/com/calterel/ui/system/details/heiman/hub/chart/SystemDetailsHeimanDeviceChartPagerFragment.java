/*
 * Builds a pager of alarm charts for one sensor device, either a single page for the whole week or
 * seven daily pages, and shows a date range label or day tabs above it to match. The caller
 * creates the fragment with newInstance, then calls setAlarms. setAlarms copies the alarms and the
 * weekly flag into the arguments bundle. onCreateView reads them back and splits the alarms into
 * pages off the UI thread. It then installs a pager adapter over the resulting child chart
 * fragments.
 */
package com.calterel.ui.system.details.heiman.hub.chart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class SystemDetailsHeimanDeviceChartPagerFragment extends Fragment {
    /**
     * Arguments key for the serialized device; "is_weekly" and "alarm_list" are the other keys
     * this class writes and reads in the same bundle.
     */
    private static final String EXTRA_SENSOR = "extra-sensor";
    ZigbeeSensorDevice zigbeeSensorDevice;
    boolean isWeekly;
    ArrayList<Alarm> alarmList;
    @BindView(R.id.chart_view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.adaptive_tab_layout)
    TabLayout tabLayout;

    @NonNull
    public static SystemDetailsHeimanDeviceChartPagerFragment newInstance(final Context context,
                                                                          @NonNull final ZigbeeSensorDevice sensorDevice) {
        final SystemDetailsHeimanDeviceChartPagerFragment fragment = new SystemDetailsHeimanDeviceChartPagerFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_SENSOR, sensorDevice);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Must be called after newInstance so that the arguments bundle exists. Writing to it lets the
     * values survive fragment recreation, where the fields would be lost. The field copy of the
     * list is also kept for when no bundle is present.
     */
    public void setAlarms(ArrayList<Alarm> alarms, boolean isWeekly) {
        if (getArguments() != null) {
            getArguments().putBoolean("is_weekly", isWeekly);
            getArguments().putSerializable("alarm_list", alarms);
        }
        this.alarmList = new ArrayList<>(alarms);
        this.isWeekly = isWeekly;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_device_chart_pager, container, false);
        ButterKnife.bind(this, view);
        // Values in the bundle take priority over the fields set by setAlarms. With neither
        // present, the alarm list is empty and the weekly flag stays false, which gives seven
        // empty daily pages.
        zigbeeSensorDevice = (ZigbeeSensorDevice) getArguments().getSerializable(EXTRA_SENSOR);

        if (alarmList == null) {
            alarmList = new ArrayList<>();
        }

        if (getArguments() != null) {
            if (getArguments().containsKey("is_weekly")) {
                isWeekly = getArguments().getBoolean("is_weekly");
            }
            if (getArguments().containsKey("alarm_list")) {
                alarmList = (ArrayList<Alarm>) getArguments().getSerializable("alarm_list");
            }
        }
        // Snapshot of the list taken before the asynchronous work, so the pages are built from the
        // alarms as they were when the view was created.
        ArrayList<Alarm> finalAlarmList = new ArrayList<>(alarmList);
        Observable.fromCallable(() -> zigbeeSensorDevice)
                .flatMap(device -> {
                    List<Fragment> fragmentList = new ArrayList<>();
                    if (isWeekly) {
                        SystemDetailsHeimanDeviceChartFragment fragment = SystemDetailsHeimanDeviceChartFragment.newInstance(getContext(), zigbeeSensorDevice);
                        fragment.setAlarms(finalAlarmList, isWeekly);
                        fragmentList.add(fragment);
                    } else {
                        // One page per day of the last seven days, each with that day's alarms in time order
                        for (int i = 0; i < 7; i++) {
                            final Calendar calendar1 = Calendar.getInstance();
                            final Calendar calendar2 = Calendar.getInstance();
                            // For page i the window starts i - 6 days from now, with hour, minute
                            // and millisecond zeroed, and ends one day later. For example, i = 0
                            // covers six days ago and i = 6 covers today.
                            calendar1.add(Calendar.DAY_OF_YEAR, i - 6);
                            calendar1.set(Calendar.HOUR_OF_DAY, 0);
                            calendar1.set(Calendar.MINUTE, 0);
                            calendar1.set(Calendar.MILLISECOND, 0);
                            calendar2.add(Calendar.DAY_OF_YEAR, i - 6 + 1);
                            calendar2.set(Calendar.HOUR_OF_DAY, 0);
                            calendar2.set(Calendar.MINUTE, 0);
                            calendar2.set(Calendar.MILLISECOND, 0);
                            ArrayList<Alarm> dayAlarms = new ArrayList<>();
                            for (Alarm alarm : finalAlarmList) {
                                // Lower bound inclusive, upper bound exclusive, so an alarm
                                // exactly on a boundary lands only in the later day's page.
                                if (!alarm.getAlarmDate().before(calendar1.getTime()) && alarm.getAlarmDate().before(calendar2.getTime())) {
                                    dayAlarms.add(alarm);
                                }
                            }
                            // Ascending by alarm date; equal timestamps compare as 0, so their
                            // relative order is left to the sort.
                            Collections.sort(dayAlarms, (o1, o2) -> o1.getAlarmDate().equals(o2.getAlarmDate()) ? 0 : o1.getAlarmDate().after(o2.getAlarmDate()) ? 1 : -1);
                            SystemDetailsHeimanDeviceChartFragment fragment = SystemDetailsHeimanDeviceChartFragment.newInstance(getContext(), zigbeeSensorDevice);
                            fragment.setAlarms(dayAlarms, isWeekly);
                            fragmentList.add(fragment);
                        }
                    }
                    return Observable.just(fragmentList);
                })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(fragmentList -> {
                    final FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

                        @Override
                        public Fragment getItem(int position) {
                            return fragmentList.get(position);
                        }

                        @Override
                        public CharSequence getPageTitle(final int position) {
                            final Calendar calendar = Calendar.getInstance();
                            // Uses the same position - 6 day offset as the page builder, so each
                            // tab title matches its page's day. It is formatted as the weekday and
                            // then day.month on a second line.
                            calendar.add(Calendar.DAY_OF_YEAR, position - 6);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE\ndd.MM");
                            return dateFormat.format(calendar.getTime());
                        }

                        @Override
                        public int getCount() {
                            return isWeekly ? 1 : 7;
                        }
                    };

                    viewPager.setAdapter(adapter);
                    // A limit of 7 covers every page, so the pager keeps all daily chart fragments
                    // alive instead of recreating them while swiping.
                    viewPager.setOffscreenPageLimit(7);
                    // Selects the last page: today in daily mode, or the only page in weekly mode.
                    viewPager.setCurrentItem(adapter.getCount() - 1);
                }, e -> {});
        // This runs right after subscribing and may run before the adapter is set. In daily mode,
        // setupWithViewPager links the tabs to the pager, and they fill in once the adapter
        // arrives.
        if (isWeekly) {
            tabLayout.setVisibility(View.GONE);
            tvDate.setVisibility(View.VISIBLE);
            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");
            final Calendar calendar1 = Calendar.getInstance();
            final Calendar calendar2 = Calendar.getInstance();
            calendar1.add(Calendar.DAY_OF_YEAR, -6);
            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.MILLISECOND, 0);
            calendar2.add(Calendar.DAY_OF_YEAR, 0);
            calendar2.set(Calendar.HOUR_OF_DAY, 0);
            calendar2.set(Calendar.MINUTE, 0);
            calendar2.set(Calendar.MILLISECOND, 0);

            // Label reads FROM, then the date six days ago, then TO, then today's date, both as
            // dd.MM. It covers the same seven days as the daily pages.
            tvDate.setText(getString(R.string.label_info_from).toUpperCase() + " " + dateFormat.format(calendar1.getTime()) + " " + getString(R.string.label_info_to).toUpperCase() + " " + dateFormat.format(calendar2.getTime()));
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
            tvDate.setVisibility(View.GONE);
        }
        return view;
    }
}
