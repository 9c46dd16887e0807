/*
 * Shows energy charts for one plug device in a tabbed pager. onCreate reloads the device by the
 * MAC carried in the intent and hides the pager behind a progress bar. It then zips three database
 * alarm queries into one AlarmInfoArrayZip. When that result arrives, setupFragmentAdapter builds
 * the pages for the device type and setupViewPager attaches them and tracks which page is shown.
 * fragmentList and adapterList hold the same pages and must be filled before setupViewPager runs;
 * hideLoading then fades the pager and tabs in.
 */
package com.calterel.ui.system.details.heiman.plug.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.R;
import com.calterel.commons.utils.DateUtil;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.common.BaseActivity;
import com.calterel.ui.common.ViewAnimationUtils;
import com.calterel.ui.system.details.heiman.plug.AlarmInfo;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SystemDetailsHeimanPlugChartActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.iv_icon)
    ImageView icon;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tab_layout_container)
    View tabLayoutContainer;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    private List<AdapterItem<SystemDetailsHeimanPlugChartPagerFragment>> fragmentList;
    private AdapterList<SystemDetailsHeimanPlugChartPagerFragment> adapterList;

    public int dayAgo = 6;

    Device device;


    /**
     * Waits 1000 ms on the main thread, then fades the progress bar out and the tabs and pager in;
     * the pager alpha was set to 0 in onCreate, so it stays invisible until this runs.
     */
    public void hideLoading() {
        new Handler().postDelayed(() -> {
            tabLayout.setVisibility(View.VISIBLE);
            ViewAnimationUtils.alpha(pbLoading, 0f);
            ViewAnimationUtils.alpha(tabLayout, 1f);
            ViewAnimationUtils.alpha(viewPager, 1f);
        }, 1000);
    }

    /**
     * Only the MAC address travels in the intent; onCreate looks the full Device up again from the
     * database.
     */
    public static Intent newInstance(Context context, Device device) {
        Intent intent = new Intent(context, SystemDetailsHeimanPlugChartActivity.class);
        intent.putExtra("device_mac", device.getMacAddress());
        return intent;
    }

    public static Intent newInstance(Context context, Device device, ArrayList<Alarm> alarms) {
        Intent intent = new Intent(context, SystemDetailsHeimanPlugChartActivity.class);
        intent.putExtra("device_mac", device.getMacAddress());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Pager fragments are rebuilt from the database, so saved fragment state is not restored.
        super.onCreate(null);

        // The MAC from the intent is normalised before lookup. A device that is not found closes
        // the screen.
        device = Database.getDevice(TextUtil.formatMacAddress(getIntent().getStringExtra("device_mac")));
        if (device == null) {
            finish();
            return;
        }

        // Pager and tabs start hidden and fully transparent while the progress bar shows;
        // setupViewPager later makes the pager visible, still at alpha 0.
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.INVISIBLE);

        viewPager.setAlpha(0f);
        tabLayout.setAlpha(0f);

        pbLoading.setVisibility(View.VISIBLE);
        pbLoading.setAlpha(1f);

        setSupportActionBar(toolbar);

        // The device name goes into the title TextView below instead of the action bar title.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> finish());

        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);

        // The numeric device type is mapped to a DeviceType only to pick its small inverted icon.
        DeviceType deviceType = DeviceType.checkDeviceType(device.getDevicetype());
        title.setText(device.getName());
        icon.setImageResource(deviceType.getSmallInvIconResId());

        // zip waits for one emission from each query and passes them in argument order, so the
        // constructor receives daily, weekly, then yearly. The weekly list holds ELECTRICITY
        // alarms since a week ago and the yearly list ELECTRICITY_O alarms since a year ago.
        addSubscription(Observable
                .zip(
                        Database.getAllDailyElecAlarmsList(device.getMacAddress()),
                        Database.getAllElectricityAlarmsList(device.getMacAddress(),
                                new Integer[]{Alarm.Type.ELECTRICITY.getValue()},
                                DateUtil.getDateBeforeWeek().getTime()),
                        Database.getAllElectricityAlarmsList(device.getMacAddress(),
                                new Integer[]{Alarm.Type.ELECTRICITY_O.getValue()},
                                DateUtil.getDateBeforeYear().getTime()),
                        AlarmInfoArrayZip::new)
                .subscribe(alarmInfoArrayZip -> {
                    // adapterList must exist before setupViewPager, which reads it.
                    setupFragmentAdapter(alarmInfoArrayZip.yearlyOgemrayInfo,
                            alarmInfoArrayZip.weeklyInfo, alarmInfoArrayZip.dailyInfo);
                    setupViewPager();
                })
        );


    }


    private void setupViewPager() {
        viewPager.setAdapter(adapterList.adapter);
        // Opens on the weekly tab of a four-page plug; a one-page adapter has no index 1, and
        // ViewPager clamps the request to page 0.
        viewPager.setCurrentItem(1);
        // A limit of 4 keeps every page of the at most four-page list alive, so swiping does not
        // rebuild charts.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Index of the page last marked shown, so the next selection can mark it hidden.
            int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // Going to the weekly page moves the first page's inner chartViewPager to item 6.
                if (position == 1) {
                    fragmentList.get(0).fragment.chartViewPager.setCurrentItem(6);
                }

                super.onPageSelected(position);

                // The old page is hidden before the new one is shown, then the new index is
                // remembered.
                adapterList.list.get(lastPosition).fragment.fragmentShown(false);
                adapterList.list.get(position).fragment.fragmentShown(true);
                lastPosition = position;
                // The selected pager fragment becomes the listener, so this field changes on every
                // selection and its loadDataIfEmpty gets the page index.
                onPageFragmentChanged = fragmentList.get(position).fragment;
                onPageFragmentChanged.loadDataIfEmpty(position);
            }
        });

        // The listener was added after setCurrentItem, so the opening page never passed through
        // onPageSelected and is marked shown here.
        adapterList.list.get(viewPager.getCurrentItem()).fragment.fragmentShown(true);

        viewPager.setVisibility(View.VISIBLE);
        // Tabs take their labels from getPageTitle, so this must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * WIFIPLUGM gets four pages, daily, weekly, monthly and yearly, where only daily and weekly
     * receive query results and the other two start with empty lists. WIFIPLUGO gets one yearly
     * page fed with alarmsYearly. Any other type leaves the list empty.
     */
    private void setupFragmentAdapter(List<AlarmInfo> alarmsYearly,
                                      List<AlarmInfo> alarmsWeekly,
                                      List<AlarmInfo> alarmsDaily) {

        fragmentList = new ArrayList<>();

        if (device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId()) {

            for (int i = 0; i < 4; i++) {
                SystemDetailsHeimanPlugChartPagerFragment fragment = SystemDetailsHeimanPlugChartPagerFragment.newInstance(this, device);
                switch (i) {
                    case 0:
                        fragment.setAlarms(alarmsDaily, SystemDetailsHeimanPlugChartFragment.Type.DAY);
                        fragmentList.add(new AdapterItem<>(fragment, getString(R.string.label_title_daily)));
                        break;
                    case 1:
                        fragment.setAlarms(alarmsWeekly, SystemDetailsHeimanPlugChartFragment.Type.WEEK);
                        fragmentList.add(new AdapterItem<>(fragment, getString(R.string.label_title_weekly)));
                        break;
                    case 2:
                        fragment.setAlarms(new ArrayList<>(), SystemDetailsHeimanPlugChartFragment.Type.MONTH);
                        fragmentList.add(new AdapterItem<>(fragment, getString(R.string.label_title_monthly)));
                        break;
                    case 3:
                        fragment.setAlarms(new ArrayList<>(), SystemDetailsHeimanPlugChartFragment.Type.YEAR);
                        fragmentList.add(new AdapterItem<>(fragment, getString(R.string.label_title_yearly)));
                        break;
                    default:
                }
            }

        } else if (device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {

            SystemDetailsHeimanPlugChartPagerFragment fragment = SystemDetailsHeimanPlugChartPagerFragment.newInstance(this, device);
            fragment.setAlarms(alarmsYearly, SystemDetailsHeimanPlugChartFragment.Type.YEAR);
            fragmentList.add(new AdapterItem<>(fragment, getString(R.string.label_title_yearly)));

        }

        // Each call reads fragmentList, so page count, fragments and titles follow that list.
        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position).fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragmentList.get(position).name;
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            // Returning null gives the pager no saved fragment state, in line with onCreate
            // passing null to super.
            @Override
            public Parcelable saveState() {
                return null;
            }
        };

        adapterList = new AdapterList<>(fragmentList, pagerAdapter);

    }


    /**
     * Set to the selected pager fragment on each page change; the setter lets other code replace
     * it.
     */
    private OnPageFragmentChanged onPageFragmentChanged;

    public void setOnPageFragmentChanged(OnPageFragmentChanged onPageFragmentChanged) {
        this.onPageFragmentChanged = onPageFragmentChanged;
    }


    /**
     * The pager fragment type implements this, since onPageSelected assigns those fragments to the
     * listener field.
     */
    interface OnPageFragmentChanged {
        void loadDataIfEmpty(int position);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_chart;
    }

    /**
     * Holds one zipped result; the constructor parameter order matches the zip arguments.
     */
    private static class AlarmInfoArrayZip {
        private List<AlarmInfo> dailyInfo;
        private List<AlarmInfo> weeklyInfo;
        private List<AlarmInfo> yearlyOgemrayInfo;

        AlarmInfoArrayZip(List<AlarmInfo> dailyInfo,
                          List<AlarmInfo> weeklyInfo,
                          List<AlarmInfo> yearlyOgemrayInfo) {
            this.dailyInfo = dailyInfo;
            this.weeklyInfo = weeklyInfo;
            this.yearlyOgemrayInfo = yearlyOgemrayInfo;
        }
    }

    private static class AdapterItem<T extends Fragment> {
        public T fragment;
        public String name;

        public AdapterItem(T fragment, String name) {
            this.fragment = fragment;
            this.name = name;
        }
    }

    /**
     * list is the same object as fragmentList, kept together with the adapter built over it.
     */
    private static class AdapterList<T extends Fragment> {
        public List<AdapterItem<T>> list;
        public FragmentStatePagerAdapter adapter;

        public AdapterList(List<AdapterItem<T>> list, FragmentStatePagerAdapter adapter) {
            this.list = list;
            this.adapter = adapter;
        }
    }
}
