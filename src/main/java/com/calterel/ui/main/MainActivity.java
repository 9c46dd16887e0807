package com.calterel.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.ui.account.AccountFragment;
import com.calterel.ui.alarm.AlarmFragment;
import com.calterel.ui.common.BaseActivity;
import com.calterel.ui.scene.SceneFragment;
import com.calterel.ui.system.SystemFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Main screen: a bottom tab bar over one fragment container, with the tabs System (device list),
 * Scenes, Alarms and Account. Only the selected tab's fragment has its views in the container (the
 * others are detached and keep their state), since the fragments look some of their views up
 * through the activity. Each fragment registers itself in its public field here on resume.
 * Opened with the extra "alarm" (a notification tap), it starts on the Alarms tab.
 */
public class MainActivity extends BaseActivity {
    public static final String EXTRA_ALARM = "alarm";

    public static final int TAB_SYSTEM = 0;
    public static final int TAB_SCENES = 1;
    public static final int TAB_ALARMS = 2;
    public static final int TAB_ACCOUNT = 3;

    private static final String STATE_TAB = "tab";
    /**
     * Indexed by the TAB_ constants, so this order must match them and the tabs added in onCreate.
     */
    private static final String[] TAGS = {"system", "scenes", "alarms", "account"};

    public SystemFragment systemFragment;
    public SceneFragment sceneFragment;
    public AlarmFragment alarmFragment;
    public AccountFragment accountFragment;

    TabLayout tabLayout;
    /**
     * -1 means no tab is shown yet; showTab then has nothing to detach.
     */
    private int currentTab = -1;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_title_devices));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_tab_scenes));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_tab_alarms));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_tab_account));

        int tab = TAB_SYSTEM;
        if (savedInstanceState != null) {
            // The fragment manager has restored the fragments, the shown one attached.
            currentTab = savedInstanceState.getInt(STATE_TAB, -1);
            // A saved -1 (nothing shown before saving) keeps the System tab.
            if (currentTab >= 0)
                tab = currentTab;
        }
        // The alarm extra applies only on a fresh start; after a restore the saved tab wins.
        if (savedInstanceState == null && getIntent().hasExtra(EXTRA_ALARM))
            tab = TAB_ALARMS;

        TabLayout.Tab selected = tabLayout.getTabAt(tab);
        if (selected != null)
            selected.select();
        showTab(tab);

        // Added after the first select() so that call does not reach showTab; the direct showTab
        // call above covers it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Sets the alarms badge at start from what Database already holds.
        setAlarms();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent() returns the latest intent. Selecting the tab reaches showTab
        // through the listener.
        setIntent(intent);
        if (intent.hasExtra(EXTRA_ALARM)) {
            TabLayout.Tab tab = tabLayout.getTabAt(TAB_ALARMS);
            if (tab != null)
                tab.select();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    /**
     * Puts the fragment of the given tab in the container: the shown one is detached first (its
     * views leave the container), then the chosen one is attached, or added the first time.
     */
    void showTab(int position) {
        // After a restore, currentTab already equals the saved tab; nothing is committed while its
        // fragment exists. A missing one is added again.
        if (position == currentTab && getSupportFragmentManager().findFragmentByTag(TAGS[position]) != null)
            return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (currentTab >= 0 && currentTab != position) {
            Fragment current = fragmentManager.findFragmentByTag(TAGS[currentTab]);
            // Commits run at once so the next lookup sees the change. State loss is allowed, so a
            // change made after saving is not restored.
            if (current != null && !current.isDetached())
                fragmentManager.beginTransaction().detach(current).commitNowAllowingStateLoss();
        }

        Fragment next = fragmentManager.findFragmentByTag(TAGS[position]);
        if (next == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, newTabFragment(position), TAGS[position])
                    .commitNowAllowingStateLoss();
        } else if (next.isDetached()) {
            fragmentManager.beginTransaction().attach(next).commitNowAllowingStateLoss();
        }
        currentTab = position;

        // Opening the alarms clears the tab's "new" mark; the fragment marks them seen on leaving.
        if (position == TAB_ALARMS) {
            TabLayout.Tab tab = tabLayout.getTabAt(TAB_ALARMS);
            if (tab != null)
                tab.removeBadge();
        }
    }

    private Fragment newTabFragment(int position) {
        switch (position) {
            case TAB_SCENES:
                return new SceneFragment();
            case TAB_ALARMS:
                return new AlarmFragment();
            case TAB_ACCOUNT:
                return new AccountFragment();
            // Any other position falls back to the System tab.
            default:
                return new SystemFragment();
        }
    }

    /**
     * Refresh asked from the alarms tab: reloads the device list (which also fetches the messages)
     * and the alarms.
     */
    public void refreshSystemAndAlarms() {
        // Either fragment may not exist or not have registered yet; each is skipped then.
        if (systemFragment != null)
            systemFragment.onRefreshClick();
        if (alarmFragment != null && alarmFragment.getPresenter() != null)
            alarmFragment.getPresenter().getAlarms();
    }

    /**
     * New alarms were fetched with the devices (they reach the alarm list through the database):
     * stops the alarms tab's progress and marks the tab while unseen alarms exist.
     */
    public void setAlarms() {
        // May be called off the main thread, so the views are touched only on it.
        runOnUiThread(() -> {
            if (alarmFragment != null)
                alarmFragment.hideProgress();

            TabLayout.Tab tab = tabLayout.getTabAt(TAB_ALARMS);
            if (tab == null)
                return;
            // The badge never shows while the alarms tab is the current one.
            if (currentTab != TAB_ALARMS && Database.hasNewAlarms())
                tab.getOrCreateBadge();
            else
                tab.removeBadge();
        });
    }

    /**
     * Fetching the devices (and with them the alarms) failed: the alarms tab shows the error.
     */
    public void setAlarmsError(String error) {
        runOnUiThread(() -> {
            if (alarmFragment != null) {
                alarmFragment.hideProgress();
                alarmFragment.onError(error);
            }
        });
    }
}
