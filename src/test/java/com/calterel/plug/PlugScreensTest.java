package com.calterel.plug;

import static com.calterel.system.SystemTabTest.PLUG_PRODUCT;
import com.calterel.system.SystemTabTest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.heiman.PlugAddRequest;
import com.calterel.services.utils.CTDO;
import com.calterel.services.utils.NetworkUtil;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugActivity;
import com.calterel.ui.system.details.heiman.plug.alarms.SystemDetailsHeimanPlugAlarmsActivity;
import com.calterel.ui.system.details.heiman.plug.chart.SystemDetailsHeimanPlugChartActivity;
import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import cloud.OgemrayCloud;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import pipe.json.ZigbeeGW;

import plug.HeimanPlug;
import plug.WeconnPlug;

/**
 * The plug screens as the System tab opens them (a tap on the plug's row), driven as a user does:
 * a Weconn plug answers from the plug stand-in on this machine, a Heiman Wi-Fi plug from its
 * stand-in behind the XLink stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PlugScreensTest {

    private final Random random = new Random();
    private WeconnPlug weconn;
    /**
     * The main screen that openPlugScreen builds; it is paused there once the plug screen is
     * started over it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void standIns() throws Exception {
        // Frames come with the clock (AppHost.waitFor moves it), so a running spinner does not
        // keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // The returned handles are not kept; tests that need a cloud call AppHost.cloud() or
        // AppHost.ogemray() again.
        AppHost.cloud();
        AppHost.ogemray();
    }

    @After
    public void stop() {
        if (weconn != null) {
            weconn.stop();
        }
        // Undoes the scan property that heimanPlug sets, so it does not carry over into the next
        // test.
        System.clearProperty("xlink.scan");
        XlinkAgent.reset();
    }

    @Test
    public void weconnPlugSwitchesOnAndOff() throws Exception {
        WeconnPlug plug = weconnPlug("Desk plug");
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        waitForLocalLink(plug);

        power(screen).performClick();
        AppHost.waitFor(() -> plug.isOn() && settled(screen) && power(screen).isChecked());
        List<byte[]> switches = plug.commands(WeconnPlug.CONTROL);
        // The last CONTROL frame the plug received must match, byte for byte, the one
        // CTDO.SetGPIOData builds from these arguments, the plug's MAC and this phone's MAC.
        assertArrayEquals(new CTDO().SetGPIOData(1, 0, plug.mac(), NetworkUtil.getMacAdress(App.getContext())), switches.get(switches.size() - 1));

        power(screen).performClick();
        AppHost.waitFor(() -> !plug.isOn() && settled(screen) && !power(screen).isChecked());
    }

    @Test
    public void weconnPlugLocksAndUnlocks() throws Exception {
        WeconnPlug plug = weconnPlug("Desk plug");
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        waitForLocalLink(plug);
        String phone = NetworkUtil.getMacAdress(App.getContext());

        row(screen).findViewById(R.id.bt_manage).performClick();
        AppHost.clickPopupItem("LOCK");
        AppHost.waitFor(() -> phone.equalsIgnoreCase(plug.lockedBy()) && Database.getDevice(plain(plug.mac())).isLock());

        // the menu offers only what the plug's lock allows: a missing item fails the click
        row(screen).findViewById(R.id.bt_manage).performClick();
        AppHost.clickPopupItem("UNLOCK");
        AppHost.waitFor(() -> plug.lockedBy() == null && !Database.getDevice(plain(plug.mac())).isLock());
        // After the unlock the menu must offer LOCK again; this last click is the check.
        row(screen).findViewById(R.id.bt_manage).performClick();
        AppHost.clickPopupItem("LOCK");
    }

    @Test
    public void heimanPlugSwitchesOnAndOff() throws Exception {
        HeimanPlug plug = heimanPlug("Lamp plug");
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        AppHost.waitFor(() -> !plug.commands().isEmpty());
        settle();

        power(screen).performClick();
        AppHost.waitFor(() -> plug.isOn() && settled(screen) && power(screen).isChecked());
        // SN is dropped from both commands before comparing, so the rest of the last on/off
        // command must equal the one ZigbeeGW builds for switching on.
        assertEquals(withoutSerial(ZigbeeGW.SetSmartPlug_onoff(true)), withoutSerial(lastCommand(plug)));

        power(screen).performClick();
        AppHost.waitFor(() -> !plug.isOn() && settled(screen) && !power(screen).isChecked());
    }

    @Test
    public void weekdayTimerIsStoredListedSentAndRemoved() throws Exception {
        WeconnPlug plug = weconnPlug("Desk plug");
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        waitForLocalLink(plug);
        SystemDetailsHeimanPlugTimerActivity timers = openTimers(screen);

        // Repeat is on and Saturday and Sunday are unticked, which leaves a 07:30 switch-on for
        // Monday to Friday.
        addTimer(timers, 7, 30, true, R.id.tb_sat, R.id.tb_sun);

        AppHost.waitFor(() -> plug.timers().size() == 1);
        WeconnPlug.Timer sent = plug.timers().get(0);
        // 0b0011111 has five bits set, as many as the days left ticked.
        assertEquals(0b0011111, sent.weekMask);
        assertEquals(1, sent.onFirst);
        // The 7:30 picked in the dialog is local time, so the start is formatted in the default
        // zone before it is compared.
        assertEquals("07:30", localTime(sent.startMillis));
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        // Waits for both the row in the list and the stored timer, which is looked up by the plain
        // MAC.
        AppHost.waitFor(() -> list.getChildCount() == 1 && Database.getTimers(plain(plug.mac())).size() == 1);
        // The name view reads "Turn on", and the second view holds the time and, on its next line,
        // the repeat days.
        assertEquals("Turn on | 07:30\nMon, Tue, Wed, Thu, Fri", timerRow(list.getChildAt(0)));

        list.getChildAt(0).findViewById(R.id.bt_remove).performClick();
        // The removal must reach all three: the plug, the list and the store.
        AppHost.waitFor(() -> plug.timers().isEmpty() && list.getChildCount() == 0 && Database.getTimers(plain(plug.mac())).isEmpty());
    }

    @Test
    public void timerWithNoDayChosenRunsOnce() throws Exception {
        WeconnPlug plug = weconnPlug("Desk plug");
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        waitForLocalLink(plug);
        SystemDetailsHeimanPlugTimerActivity timers = openTimers(screen);

        // repeat ticked, then every day unticked: the screen turns repeat off again
        addTimer(timers, 7, 30, true, R.id.tb_mon, R.id.tb_tue, R.id.tb_wed, R.id.tb_thu, R.id.tb_fri, R.id.tb_sat, R.id.tb_sun);

        AppHost.waitFor(() -> plug.timers().size() == 1);
        // The timer that does not repeat reaches the plug with weekMask 0xff and an interval of 0
        // seconds.
        assertEquals(0xff, plug.timers().get(0).weekMask);
        assertEquals(0, plug.timers().get(0).intervalSeconds);
        assertEquals("07:30", localTime(plug.timers().get(0).startMillis));
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        // The row has no line of days, unlike the repeating timer's "\nMon, Tue, Wed, Thu, Fri".
        assertEquals("Turn on | 07:30", timerRow(list.getChildAt(0)));
    }

    @Test
    public void countdownIsSetAndShown() throws Exception {
        HeimanPlug plug = heimanPlug("Lamp plug");
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        AppHost.waitFor(() -> !plug.commands().isEmpty());
        settle();

        row(screen).findViewById(R.id.bt_manage).performClick();
        AppHost.clickPopupItem("SET COUNTDOWN");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The From field opens a time picker, where 1 h 30 min is picked before the dialog is
        // confirmed.
        dialog.getCustomView().findViewById(R.id.et_from).performClick();
        pickTime(screen, 1, 30);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        AppHost.waitFor(() -> plug.countdownLeft() > 0 && shown(screen).findViewById(R.id.tv_item_current_alarm).getVisibility() == View.VISIBLE);
        // The countdown must switch the plug on when it ends.
        assertTrue(plug.countdownSwitchesOn());
        // 1 h 30 min is 5400 s; requiring more than 5390 left allows a few seconds between setting
        // the countdown and reading it.
        assertTrue(plug.countdownLeft() > 5390);
        assertEquals("On in 1 h 30 min", ((TextView) shown(screen).findViewById(R.id.tv_item_current_alarm)).getText().toString());
    }

    @Test
    public void energyChartShowsTheFiguresServedForThePlug() throws Exception {
        WeconnPlug plug = weconnPlug("Desk plug");
        OgemrayCloud statistics = AppHost.ogemray();
        // This plug gets 1.5 and 0.25 two months back and 2.0 one month back; the 9.0 is reported
        // for another MAC and must not appear.
        statistics.report(plug.mac(), monthsAgo(2, 10), 1.5f);
        statistics.report(plug.mac(), monthsAgo(2, 20), 0.25f);
        statistics.report(plug.mac(), monthsAgo(1, 5), 2.0f);
        statistics.report("aa:bb:cc:ff:ff:ff", monthsAgo(1, 5), 9.0f);
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        // Waits until the screen lists its one row before looking for the row's chart.
        row(screen);
        AppHost.waitFor(() -> ((LineChart) shown(screen).findViewById(R.id.chart)).getData() != null);

        shown(screen).findViewById(R.id.bt_chart).performClick();
        Activity chart = AppHost.next(2000);
        assertTrue(chart instanceof SystemDetailsHeimanPlugChartActivity);
        AppHost.waitFor(() -> chartOf(chart) != null && chartOf(chart).getData() != null);

        List<Float> figures = new ArrayList<>();
        for (Entry entry : ((com.github.mikephil.charting.data.LineDataSet) chartOf(chart).getData().getDataSetByIndex(0)).getValues()) {
            figures.add(entry.getY());
        }
        // Four points: a 0, then the two reports of two months back summed (1.5 + 0.25 = 1.75),
        // then 2.0, then a 0; the other MAC's 9.0 is absent.
        assertEquals(Arrays.asList(0f, 1.75f, 2.0f, 0f), figures);
        TextInputLayout total = find(chart.getWindow().getDecorView(), R.id.til_total);
        // 3.7500kWh = 1.5 + 0.25 + 2.0, shown with four decimals.
        assertEquals("3.7500kWh", total.getEditText().getText().toString());
    }

    @Test
    public void heimanPlugEnergyChartShowsTheTotalsTheCloudServed() throws Exception {
        heimanPlug("Lamp plug");
        // One day in milliseconds: 24 * 3600_000 = 86,400,000.
        long day = 24 * 3600_000L;
        for (int daysAgo : new int[]{2, 5}) {
            // Two electricity messages of 0.100, two and five days back, stored under this plug's
            // cloud id.
            AppHost.cloud().devices.addMessage(plugId, reading("0.100", daysAgo));
        }
        // Energy totals of 0.5 two days back, 0.25 five days back and 3.0 twenty days back.
        AppHost.cloud().devices.reportEnergy(plugId, new java.util.Date(System.currentTimeMillis() - 2 * day), 0.5f);
        AppHost.cloud().devices.reportEnergy(plugId, new java.util.Date(System.currentTimeMillis() - 5 * day), 0.25f);
        AppHost.cloud().devices.reportEnergy(plugId, new java.util.Date(System.currentTimeMillis() - 20 * day), 3.0f);
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        // shown() may still be null here, so the row is checked first, then whether its chart
        // button has a listener yet.
        AppHost.waitFor(() -> shown(screen) != null && shown(screen).findViewById(R.id.bt_chart).hasOnClickListeners());

        shown(screen).findViewById(R.id.bt_chart).performClick();
        Activity chart = AppHost.next(2000);
        // The week's page must list 0.7500kWh (0.5 + 0.25) and each of those two days on its own.
        assertTrue(chart instanceof SystemDetailsHeimanPlugChartActivity);
        // the week's page opens first; a day's page shows that day's total
        AppHost.waitFor(() -> totals(chart.getWindow().getDecorView(), new ArrayList<>()).containsAll(Arrays.asList("0.7500kWh", "0.5000kWh", "0.2500kWh")));
        ((TabLayout) chart.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The third tab's total, 3.7500kWh = 0.5 + 0.25 + 3.0, includes the report from twenty
        // days back.
        AppHost.waitFor(() -> totals(chart.getWindow().getDecorView(), new ArrayList<>()).contains("3.7500kWh"));
    }

    @Test
    public void heimanPlugEnergyChartShowsItsTotalsAgainWhenRecreated() throws Exception {
        heimanPlug("Lamp plug");
        AppHost.cloud().devices.reportEnergy(plugId, new java.util.Date(System.currentTimeMillis() - 2 * 24 * 3600_000L), 0.5f);
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        AppHost.waitFor(() -> shown(screen) != null && shown(screen).findViewById(R.id.bt_chart).hasOnClickListeners());

        shown(screen).findViewById(R.id.bt_chart).performClick();
        // Built by hand from the started intent, so the test holds the controller it needs to save
        // and destroy the screen.
        ActivityController<SystemDetailsHeimanPlugChartActivity> chart = Robolectric.buildActivity(SystemDetailsHeimanPlugChartActivity.class, AppHost.awaitStarted()).setup();
        AppHost.waitFor(() -> totals(chart.get().getWindow().getDecorView(), new ArrayList<>()).contains("0.5000kWh"));

        // turned, as the system does on rotation: the screen is saved and destroyed, and a new one
        // made from the saved state (ActivityController.recreate() wants a drawn frame, which the
        // paused choreographer holds back)
        Bundle saved = new Bundle();
        // Same order as a rotation: pause, stop, save the state into saved, then destroy.
        chart.pause().stop().saveInstanceState(saved).destroy();
        // A new activity for the same intent, set up from the saved state; its total must come
        // back.
        Activity turned = Robolectric.buildActivity(SystemDetailsHeimanPlugChartActivity.class, chart.get().getIntent()).setup(saved).get();
        AppHost.waitFor(() -> totals(turned.getWindow().getDecorView(), new ArrayList<>()).contains("0.5000kWh"));
    }

    @Test
    public void heimanTimerWithNeitherTimeIsListed() throws Exception {
        HeimanPlug plug = heimanPlug("Lamp plug");
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        AppHost.waitFor(() -> !plug.commands().isEmpty());
        settle();
        SystemDetailsHeimanPlugTimerActivity timers = openTimers(screen);

        // the from and the to box both unticked: the plug keeps a timer with neither time
        timers.findViewById(R.id.fab_add).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        tick(dialog.getCustomView().findViewById(R.id.cb_from), false);
        tick(dialog.getCustomView().findViewById(R.id.cb_to), false);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // The plug keeps the timer even though neither box was ticked.
        AppHost.waitFor(() -> plug.timers().size() == 1);
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        // listed with neither an action nor a time to name
        assertEquals(" | ", timerRow(list.getChildAt(0)));
    }

    /** The totals that the chart's pages show. */
    private static List<String> totals(View root, List<String> found) {
        // Gathers every til_total in the tree, depth first, into found; unlike find, it does not
        // check visibility, so totals on pages not on screen count too.
        if (root.getId() == R.id.til_total) {
            found.add(((TextInputLayout) root).getEditText().getText().toString());
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            totals(((ViewGroup) root).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void alarmsScreenListsThePlugsEvents() throws Exception {
        heimanPlug("Lamp plug");
        for (int i = 0; i < 4; i++) {
            // Four events alternating on (even i) and off, four, three, two and one days back.
            AppHost.cloud().devices.addMessage(plugId, plugEvent(i % 2 == 0 ? "ONOFF_ON_1042" : "ONOFF_OFF_1042", 4 - i));
        }
        SystemDetailsHeimanPlugActivity screen = openPlugScreen();
        row(screen).findViewById(R.id.bt_details).performClick();
        // the latest three, then the row that opens them all
        AppHost.waitFor(() -> ((ViewGroup) shown(screen).findViewById(R.id.ll_items_container)).getChildCount() == 4);

        ((ViewGroup) shown(screen).findViewById(R.id.ll_items_container)).getChildAt(3).findViewById(R.id.layout_click).performClick();
        // The fourth child, after the three latest events, is the row that opens the full list.
        Activity alarms = AppHost.next(2000);
        assertTrue(alarms instanceof SystemDetailsHeimanPlugAlarmsActivity);
        RecyclerView list = alarms.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> list.getChildCount() == 4);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString());
        }
        // Newest first: the off of one day back, the on of two, the off of three, the on of four.
        assertEquals(Arrays.asList("Power off", "Power on", "Power off", "Power on"), titles);
    }

    /* ------------------------------ helpers ------------------------------ */

    private int plugId;
    /**
     * The current Heiman plug's MAC; reading and plugEvent put it in their messages so that they
     * name this plug.
     */
    private String heimanMac;

    /** A signed-in user with a Weconn plug added as the pairing wizard adds it (ext/plug/add). */
    private WeconnPlug weconnPlug(String name) throws Exception {
        // Three random low bytes give each test a new MAC, lower case with colons; plain() turns
        // it into the form the Database lookups here are given.
        weconn = WeconnPlug.start(String.format("aa:bb:cc:%02x:%02x:%02x", random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        // A new email on each call, so no earlier plugs or timers are listed for this user.
        AppHost.signIn("weconn-" + UUID.randomUUID() + "@plug.test", "secret1");
        // The plug is added through the cloud call the pairing wizard makes, without going through
        // the wizard's screens.
        AppHost.call("POST", "ext/plug/add", new PlugAddRequest(weconn.mac(), name));
        return weconn;
    }

    /**
     * A signed-in user with a Heiman Wi-Fi plug added as the pairing wizard adds it (subscribed,
     * saved in UserDevices, ext/wifi_plug/add), its stand-in behind the XLink stand-in.
     */
    private HeimanPlug heimanPlug(String name) throws Exception {
        // The cloud stand-in lasts as long as the JVM and keeps the devices of earlier tests (this
        // class's, and in a full run other classes', e.g. 7201 and 7301). Given an id it already
        // has, register_device would give this plug another cloud id, and the messages and energy
        // reported here under plugId would go to that earlier device. The MAC is made from the id
        // (AA:BB:CC:00:1C:20 to AA:BB:CC:00:1E:DB, which no other test uses), so it is new as well.
        do {
            plugId = 7200 + random.nextInt(700);
        } while (AppHost.cloud().devices.device(plugId) != null);
        // The id's high and low bytes become the MAC's last two bytes; for example, 7200 = 0x1C20
        // gives AA:BB:CC:00:1C:20.
        String mac = String.format("AA:BB:CC:00:%02X:%02X", plugId >> 8, plugId & 0xff);
        heimanMac = mac;
        // The property takes the form product/mac/id and is cleared again in stop().
        System.setProperty("xlink.scan", PLUG_PRODUCT + "/" + mac + "/" + plugId);
        AppHost.signIn("heiman-" + UUID.randomUUID() + "@plug.test", "secret1");
        XDevice xDevice = new XDevice(PLUG_PRODUCT, mac, plugId);
        SystemTabTest.pair(xDevice, name);
        return HeimanPlug.attach(xDevice);
    }

    /** The main screen on its System tab; a tap on the plug's row opens the plug screen. */
    private SystemDetailsHeimanPlugActivity openPlugScreen() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.rv_items);
        // Waits until the first list row holds a device row with a clickable area; the test's one
        // plug is expected there.
        AppHost.waitFor(() -> list.getChildCount() > 0 && ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_items_container)).getChildCount() > 0
                && ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_items_container)).getChildAt(0).findViewById(R.id.layout_click) != null);
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_items_container)).getChildAt(0).findViewById(R.id.layout_click).performClick();
        // Only paused here, as the plug screen started over it would leave it.
        main.pause();
        return (SystemDetailsHeimanPlugActivity) AppHost.next(2000);
    }

    private static View row(SystemDetailsHeimanPlugActivity screen) throws InterruptedException {
        RecyclerView rows = screen.findViewById(R.id.rv_items);
        // Exactly one row is expected, the plug's, before it is returned.
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        return rows.getChildAt(0);
    }

    /** The plug screen has found the plug on this network (its search) and linked to it. */
    private static void waitForLocalLink(WeconnPlug plug) throws InterruptedException {
        // Both conditions are read from the stored Device: it is marked as local and an IP is
        // recorded.
        AppHost.waitFor(() -> Database.getDevice(plain(plug.mac())).isLocally() && Database.getDevice(plain(plug.mac())).getIp() != null);
        settle();
    }

    /** The plug's row as the list shows it now. */
    private static View shown(SystemDetailsHeimanPlugActivity screen) {
        // Null while the list has no rows yet, which is why some callers check for null first.
        return ((RecyclerView) screen.findViewById(R.id.rv_items)).getChildAt(0);
    }

    private static ToggleButton power(SystemDetailsHeimanPlugActivity screen) {
        return shown(screen).findViewById(R.id.bt_power);
    }

    /** A second more, as a user looks at the screen before tapping: the plug's first answers are in. */
    private static void settle() throws InterruptedException {
        // Real time: waitFor is polled until System.currentTimeMillis has moved on by 1000 ms.
        long until = System.currentTimeMillis() + 1000;
        AppHost.waitFor(() -> System.currentTimeMillis() >= until);
    }

    /** The power button is no longer waiting for the plug. */
    private static boolean settled(SystemDetailsHeimanPlugActivity screen) {
        // A visible pb_power means a switch is still waiting for the plug's answer.
        return shown(screen).findViewById(R.id.pb_power).getVisibility() != View.VISIBLE;
    }

    private SystemDetailsHeimanPlugTimerActivity openTimers(SystemDetailsHeimanPlugActivity screen) throws Exception {
        row(screen).findViewById(R.id.bt_manage).performClick();
        AppHost.clickPopupItem("SET TIMER");
        Activity timers = AppHost.next(2000);
        assertTrue(timers instanceof SystemDetailsHeimanPlugTimerActivity);
        // the screen's own plug search is answered before a timer is added: handling that answer
        // clears the stored timers, which a timer added before it would lose from the list
        settle();
        return (SystemDetailsHeimanPlugTimerActivity) timers;
    }

    /**
     * Adds a timer that switches on at hour:minute, repeating on every day but the unticked ones,
     * or not repeating.
     */
    private static void addTimer(SystemDetailsHeimanPlugTimerActivity timers, int hour, int minute, boolean repeat, int... untickedDays) {
        timers.findViewById(R.id.fab_add).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View view = dialog.getCustomView();
        // From is ticked before its field is tapped, so the picked time is the timer's start.
        tick(view.findViewById(R.id.cb_from), true);
        view.findViewById(R.id.et_from).performClick();
        pickTime(timers, hour, minute);
        // To is unticked, so the timer has no end time.
        tick(view.findViewById(R.id.cb_to), false);
        tick(view.findViewById(R.id.cb_repeat), repeat);
        // Each day given is tapped once, after repeat has been set.
        for (int day : untickedDays) {
            ((CompoundButton) view.findViewById(day)).performClick();
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Ticks or unticks a box with a tap, if it is not so already. */
    private static void tick(CompoundButton box, boolean ticked) {
        // Taps only when the state differs, so a box already as wanted is left untouched and its
        // listener does not run.
        if (box.isChecked() != ticked) {
            box.performClick();
        }
    }

    /** Picks a time in the time picker shown last, as its OK button does. */
    private static void pickTime(Activity activity, int hour, int minute) {
        // Runs pending fragment transactions first, so the picker the tap just showed can be found
        // by its tag.
        activity.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("TimePickerDialog");
        // The listener is called directly, with 0 seconds, and the picker is then dismissed, as
        // its OK button would do.
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
    }

    /** A timer row: what it does, then when. */
    private static String timerRow(View row) {
        return ((TextView) row.findViewById(R.id.tv_item_name)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_item_id)).getText();
    }

    private static String localTime(long millis) {
        // HH:mm in the JVM's default zone, the zone in which the test picked its times.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getDefault());
        return format.format(millis);
    }

    private static String plain(String mac) {
        // The MAC form the Database lookups here are given.
        return TextUtil.formatMacAddress(mac);
    }

    private static java.util.Date monthsAgo(int months, int day) {
        Calendar calendar = Calendar.getInstance();
        // Goes back the months first, then sets the day and keeps the time of day; monthsAgo(2,
        // 10) is the 10th of the month two months earlier.
        calendar.add(Calendar.MONTH, -months);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    private static LineChart chartOf(Activity chart) {
        return find(chart.getWindow().getDecorView(), R.id.chart);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // Only a visible view counts as a match, so among views sharing an id the first visible
        // one found depth first is returned.
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the Heiman plug received last. */
    private static String lastCommand(HeimanPlug plug) {
        List<JSONObject> commands = plug.commands();
        // Walks from the end, so the newest command with CID 30011 is returned, or null if the
        // plug received none.
        for (int i = commands.size() - 1; i >= 0; i--) {
            if (commands.get(i).optInt("CID") == 30011) {
                return commands.get(i).toString();
            }
        }
        return null;
    }

    private static String withoutSerial(String command) throws Exception {
        JSONObject json = new JSONObject(command);
        // Removes SN so that two commands differing only in that field compare equal.
        json.remove("SN");
        return json.toString();
    }

    /** A switching event of the Heiman plug, as the cloud keeps it, daysAgo days back. */
    /** A Heiman plug's electricity reading as the cloud keeps its message. */
    private JsonObject reading(String kWh, int daysAgo) {
        // UTC time stamps with a literal Z, the same form as the cloud's create_date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonObject electricity = new JsonObject();
        electricity.addProperty("electricity", kWh);
        JsonObject content = new JsonObject();
        content.add("message", electricity);
        // plugMac set to heimanMac ties the reading to the current plug.
        content.addProperty("plugMac", heimanMac);
        JsonObject message = new JsonObject();
        // content is stored as a JSON string, not as a nested object.
        message.addProperty("content", content.toString());
        message.addProperty("is_read", true);
        message.addProperty("is_push", false);
        message.addProperty("alert_name", "plug_electricity");
        // daysAgo * 24 * 3600_000L is computed as a long; 2 days gives 172,800,000 ms back.
        message.addProperty("create_date", format.format(new java.util.Date(System.currentTimeMillis() - daysAgo * 24 * 3600_000L)));
        return message;
    }

    private JsonObject plugEvent(String key, int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // Calendar days back from now, with the time of day kept.
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String when = format.format(calendar.getTime());
        JsonObject notification = new JsonObject();
        notification.addProperty("body_loc_key", key);
        com.google.gson.JsonArray args = new com.google.gson.JsonArray();
        // The event time is also the first of the notification's body_loc_args.
        args.add(when);
        notification.add("body_loc_args", args);
        notification.addProperty("title", "Lamp plug");
        JsonObject content = new JsonObject();
        content.add("notification", notification);
        // zigbeeMac names the current plug, the field by which the switching event is tied to it.
        content.addProperty("zigbeeMac", heimanMac);
        JsonObject message = new JsonObject();
        message.addProperty("content", content.toString());
        message.addProperty("is_read", false);
        // Unlike reading, the event is unread and marked as pushed.
        message.addProperty("is_push", true);
        message.addProperty("alert_name", "plug_onoff");
        message.addProperty("create_date", when);
        return message;
    }
}
