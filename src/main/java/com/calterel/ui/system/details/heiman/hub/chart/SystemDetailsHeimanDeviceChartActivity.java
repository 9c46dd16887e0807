/*
 * Shows a hub sensor's temperature and humidity charts, loading everything from the database by
 * the two MACs that newInstance puts in the intent. onCreate looks up the sensor and its parent
 * device, hides the pager behind a progress bar, and reads the parent's alarms for this sensor on
 * the schedulers of RxUI.applyThreadSchedulers. setupViewPager then builds a daily and a weekly
 * fragment from the same list and binds the tabs to the pager. hideLoading fades the charts in, so
 * the pager's alpha stays 0 until it runs.
 */
package com.calterel.ui.system.details.heiman.hub.chart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Handler;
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
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.BaseActivity;
import com.calterel.ui.common.ViewAnimationUtils;
import com.google.android.material.tabs.TabLayout;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Observable;

/**
 * Temperature and humidity chart screen for one sensor of a hub, found by the MACs passed in the
 * intent. Two tabs: the last seven days one page per day, and the whole week on one page.
 */
public class SystemDetailsHeimanDeviceChartActivity extends BaseActivity {

    /**
     * Gets an X navigation icon in onCreate; tapping it finishes the activity.
     */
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

    /**
     * Set in onCreate from the intent MACs and read by the background query, the title, the icon
     * and both pager fragments.
     */
    ZigbeeSensorDevice zigbeeSensorDevice;
    Device parentDevice;

    /**
     * Waits one second, then fades the progress bar out and the tabs and pager in.
     */
    public void hideLoading() {
        // The Handler posts to the looper of the thread that calls hideLoading, so the fades run
        // there after the delay. The pager is made VISIBLE only in setupViewPager; here its alpha
        // alone changes.
        new Handler().postDelayed(() -> {
            tabLayout.setVisibility(View.VISIBLE);
            ViewAnimationUtils.alpha(pbLoading, 0f);
            ViewAnimationUtils.alpha(tabLayout, 1f);
            ViewAnimationUtils.alpha(viewPager, 1f);
        }, 1000);
    }

    /**
     * Only the MACs travel in the intent; the readings are loaded again from the database, so the
     * humidityInfo argument is not put into the intent.
     */
    public static Intent newInstance(Context context, ZigbeeSensorDevice zigbeeSensorDevice, Device parentDevice, ArrayList<Alarm> humidityInfo) {
        // The extras carry no reading data; onCreate reads both MACs back and queries the database
        // again.
        Intent intent = new Intent(context, SystemDetailsHeimanDeviceChartActivity.class);
        // The sensor MAC goes in unformatted and the parent's already formatted. onCreate passes
        // both through formatMacAddress before the lookups.
        intent.putExtra("zigbee_device_mac", zigbeeSensorDevice.getZigbeeMac());
        intent.putExtra("parent_device_mac", TextUtil.formatMacAddress(parentDevice.getXDevice().getMacAddress()));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Pager fragments are rebuilt from the database, so saved fragment state is not restored.
        super.onCreate(null);

        // Both lookups run on the calling thread before any view is touched, because the title,
        // the icon and the query all need these objects.
        zigbeeSensorDevice = Database.getSensor(TextUtil.formatMacAddress(getIntent().getStringExtra("zigbee_device_mac")));
        parentDevice = Database.getDevice(TextUtil.formatMacAddress(getIntent().getStringExtra("parent_device_mac")));

        // The pager is hidden and transparent until the charts are drawn; hideLoading fades it in.
        viewPager.setVisibility(View.GONE);
        // INVISIBLE keeps the tab strip's space in the layout, while the pager stays GONE until
        // setupViewPager gives it an adapter.
        tabLayout.setVisibility(View.INVISIBLE);
        viewPager.setAlpha(0f);
        tabLayout.setAlpha(0f);
        pbLoading.setVisibility(View.VISIBLE);
        pbLoading.setAlpha(1f);

        setSupportActionBar(toolbar);
        // The toolbar's own title is blanked because the sensor name is shown in the tv_title view
        // instead.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> finish());
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);

        title.setText(zigbeeSensorDevice.getName());
        // Maps the sensor's raw device type to a DeviceType and shows its small inverse icon.
        icon.setImageResource(DeviceType.checkDeviceType(zigbeeSensorDevice.getDeviceType()).getSmallInvIconResId());

        // The same readings the sensor card charts: from midnight six days ago, oldest first.
        addSubscription(Observable.fromCallable(() -> {
            // Run on the 10th of a month, the cutoff falls early on the 4th, so readings from the
            // 4th through the 10th qualify. That is seven calendar days including today.
            Calendar weekCalendar = Calendar.getInstance();
            weekCalendar.add(Calendar.DAY_OF_YEAR, -6);
            weekCalendar.set(Calendar.HOUR_OF_DAY, 0);
            weekCalendar.set(Calendar.MINUTE, 0);
            weekCalendar.set(Calendar.MILLISECOND, 0);
            ArrayList<Alarm> humidityCharInfo = new ArrayList<>();
            // The query asks for ascending order, so the filtered list stays oldest first without
            // another sort.
            for (Alarm alarm : Database.getAlarms(parentDevice.getDeviceId(), zigbeeSensorDevice.getZigbeeMac(), Sort.ASCENDING, true)) {
                // after is strict, so a reading stamped exactly at the cutoff is left out.
                if (alarm.getAlarmDate().after(weekCalendar.getTime())) {
                    humidityCharInfo.add(alarm);
                }
            }
            // Handed to setupViewPager. On an error the stack trace is only printed and no pager
            // is built.
            return humidityCharInfo;
        })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(this::setupViewPager, Throwable::printStackTrace));
    }

    /**
     * Both tabs receive the same list. The boolean passed to setAlarms selects the view: false for
     * the daily pages and true for the whole week. Tab order follows insertion, with daily first.
     */
    private void setupViewPager(ArrayList<Alarm> alarms) {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        SystemDetailsHeimanDeviceChartPagerFragment daily = SystemDetailsHeimanDeviceChartPagerFragment.newInstance(this, zigbeeSensorDevice);
        daily.setAlarms(alarms, false);
        fragmentList.add(daily);
        names.add(getString(R.string.label_title_daily));
        SystemDetailsHeimanDeviceChartPagerFragment weekly = SystemDetailsHeimanDeviceChartPagerFragment.newInstance(this, zigbeeSensorDevice);
        weekly.setAlarms(alarms, true);
        fragmentList.add(weekly);
        names.add(getString(R.string.label_title_weekly));

        // getItem returns the prebuilt instances rather than new ones, so the readings set above
        // stay with each page.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            // Returning null means the adapter saves no page state, which matches onCreate passing
            // null to super.
            @Override
            public Parcelable saveState() {
                return null;
            }
        });
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // rebuilds a chart.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setVisibility(View.VISIBLE);
        // The tab labels come from getPageTitle, which gives the daily and weekly strings in that
        // order.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_chart;
    }
}
