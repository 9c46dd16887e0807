/*
 * Robolectric tests that drive a hub's screen, a sensor's alarms list and its chart, and check
 * what reaches the cloud and the XLink pipe. Each test first calls openHub, which signs in, pairs
 * a hub with a door sensor and a thermometer, opens the hub from MainActivity and waits until both
 * sensors are in Database. It then clicks views, answers dialogs and pushes hub reports through
 * report. Outgoing commands are compared with what ZigbeeGW builds, after command strips the
 * serial number. The fields hub and main are set by openHub and read by report and by the removal
 * test, so openHub must run before either.
 */
package com.calterel.hub;

import static com.calterel.system.SystemTabTest.HUB_PRODUCT;
import com.calterel.system.SystemTabTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanActivity;
import com.calterel.ui.system.details.heiman.hub.alarms.SystemDetailsHeimanDeviceAlarmsActivity;
import com.calterel.ui.system.details.heiman.hub.chart.SystemDetailsHeimanDeviceChartActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;

import cloud.HeimanCloud;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pipe.json.ZigbeeGW;

/**
 * The hub screen (its sensors and settings), a sensor's alarms and its chart, against the cloud
 * and XLink stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HubTest {
    /**
     * Zigbee MAC of the door sensor: it is given to the cloud in openHub, looked up in Database
     * and attached to stored alarms.
     */
    static final String DOOR = "00158d0000000001";
    /**
     * Zigbee MAC of the thermometer, the sensor whose readings, thresholds, alarms and chart most
     * tests check.
     */
    static final String THERMOMETER = "00158d0000000002";

    /**
     * Cloud that answers the app; the tests read device names and device lists back from it.
     */
    HeimanCloud cloud;
    /**
     * The paired hub; report sends its frames as coming from this device.
     */
    XDevice hub;
    /**
     * The MainActivity started by openHub; the removal test returns to it to check the System tab.
     */
    MainActivity main;

    @Before
    public void standIns() throws Exception {
        // Taken before each test so the assertions read the same cloud the app talks to.
        cloud = AppHost.cloud();
    }

    @After
    public void forgetScan() {
        // openHub sets this property for every test, so clearing it and resetting XlinkAgent after
        // each one keeps a hub from one test out of the next test's scan.
        System.clearProperty("xlink.scan");
        XlinkAgent.reset();
    }

    @Test
    public void listsTheSensorsWithStateAndTakesTheHubsReports() throws Exception {
        // The default reading is 21.5 °C and 40 %, and it falls inside 10..30 °C and 20..80 %, so
        // the thermometer's row shows the normal state.
        SystemDetailsHeimanActivity screen = openHub("list@hub.test", 7301, "AA:BB:CC:00:30:01");

        assertEquals(Arrays.asList("Door sensor | Online | Door closed", "Thermometer | Online | 22°C 40% | Temperature and humidity normal"), sensorRows(screen));

        // The thermometer syncs a reading above its range: App keeps it, the row shows it.
        report(true, "{\"PL\":{\"2.1.1.3.4.22.2\":{\"temperature\":\"33.0\",\"humidity\":\"45\",\"batteryAlm\":false,"
                + "\"t_ckup\":30,\"t_cklow\":10,\"h_ckup\":80,\"h_cklow\":20,\"ckvalid\":1,\"onoff\":0}}}");
        // The app stores the synced reading as given ("33.0"), and stores the humidity "45" as
        // "45.0".
        AppHost.waitFor(() -> "33.0".equals(Database.getSensor(THERMOMETER).getTemperature()));
        assertEquals("45.0", Database.getSensor(THERMOMETER).getHumidity());
        // 33 °C is above the upper limit t_ckup of 30, so the row switches to the above-the-limit
        // text.
        AppHost.waitFor(() -> sensorRows(screen).get(1).equals("Thermometer | Online | 33°C 45% | Temperature above the limit"));
    }

    @Test
    public void sendsTheHubCommandsZigbeeGWBuildsAndShowsTheChanges() throws Exception {
        SystemDetailsHeimanActivity screen = openHub("commands@hub.test", 7302, "AA:BB:CC:00:30:02");
        TextView mode = screen.findViewById(R.id.bt_mode);

        // Arm mode: sent, pending until the hub reports the new mode.
        int sent = XlinkAgent.sentPipeData().size();
        mode.performClick();
        AppHost.clickPopupItem(screen.getString(R.string.label_title_mode_armed));
        assertEquals(Arrays.asList(command(ZigbeeGW.SetZigbeeGW_defence(1))), sentSince(sent));
        // The progress bar stays visible after sending; only the report below clears it, so the
        // screen waits for the hub and does not trust the command alone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb_mode).getVisibility());
        // The test expects the hub to report this key with value 1 when it is armed.
        report(false, "{\"PL\":{\"2.1.1.3.240\":1}}");
        AppHost.waitFor(() -> screen.findViewById(R.id.pb_mode).getVisibility() == View.GONE);
        assertEquals(screen.getString(R.string.label_title_mode_armed), mode.getText().toString());

        // Light: sent, pending until the hub reports it on.
        sent = XlinkAgent.sentPipeData().size();
        TextView light = screen.findViewById(R.id.tv_light_status);
        screen.findViewById(R.id.sw_light).performClick();
        assertEquals(Arrays.asList(command(ZigbeeGW.SetZigbeeGW_light_onoff(true))), sentSince(sent));
        // The status text stays hidden until the hub confirms the light, even though the command
        // has been sent.
        assertEquals(View.GONE, light.getVisibility());
        report(false, "{\"PL\":{\"2.1.1.3.248\":true}}");
        AppHost.waitFor(() -> light.getVisibility() == View.VISIBLE);
        assertEquals("On", light.getText().toString());

        // Name: kept in the cloud, sent to the hub, shown in the title.
        sent = XlinkAgent.sentPipeData().size();
        screen.findViewById(R.id.bt_change_name).performClick();
        MaterialDialog nameDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        nameDialog.getInputEditText().setText("Porch hub");
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_device_name)).getText().toString().equals("Porch hub"));
        assertEquals(Arrays.asList(command(ZigbeeGW.SetZigbeeGW_name("Porch hub"))), sentSince(sent));
        // The new name is also stored on the cloud's device record with id 7302.
        assertEquals("Porch hub", cloud.devices.device(7302).name);

        // Temperature thresholds of the thermometer, 25..40 °C: above its 21.5 °C, so the row warns.
        sent = XlinkAgent.sentPipeData().size();
        View thermometer = sensorRow(screen, "Thermometer");
        thermometer.findViewById(R.id.bt_manage).performClick();
        AppHost.clickPopupItem(screen.getString(R.string.label_button_alarm_settings).toUpperCase());
        MaterialDialog thresholds = (MaterialDialog) ShadowDialog.getLatestDialog();
        // In this dialog, progress is the temperature plus 20: the upper thumb starts at 30 + 20 =
        // 50 for the stored 30 °C limit, and the test waits until the dialog has loaded it.
        AppHost.waitFor(() -> bar(thresholds, R.id.rangebar_temp, R.id.right).getProgress() == 30 + 20);
        bar(thresholds, R.id.rangebar_temp, R.id.right).setProgress(40 + 20);
        bar(thresholds, R.id.rangebar_temp, R.id.left).setProgress(25 + 20);
        thresholds.getActionButton(DialogAction.POSITIVE).performClick();
        // Limits go in hundredths: 40 °C becomes 4000 and 25 °C becomes 2500, the unchanged 80 %
        // and 20 % become 8000 and 2000, and the leading 2 matches the index the thermometer was
        // given in openHub.
        assertEquals(Arrays.asList(command(ZigbeeGW.Set_THP(2, 4000, 2500, 8000, 2000, 1))), sentSince(sent));
        // The stored reading of 21.5 °C is now below the new lower limit of 25 °C, so the row
        // warns.
        AppHost.waitFor(() -> sensorRows(screen).get(1).equals("Thermometer | Online | 22°C 40% | Temperature below the limit"));
    }

    @Test
    public void aSensorsAlarmsListsTheAlarmsStoredForIt() throws Exception {
        SystemDetailsHeimanActivity screen = openHub("alarms@hub.test", 7303, "AA:BB:CC:00:30:03", alarms(7303));

        SystemDetailsHeimanDeviceAlarmsActivity alarms = openAlarms(screen);

        assertEquals("Thermometer", ((TextView) alarms.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = alarms.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString().replaceAll("\\s+", " "));
        }
        // Only the thermometer's four alarm entries are listed, newest first: a4 (10 min ago), a3
        // (20), a2 (30), a1 (40). The TH_OK reading a5 and the door alarm a6 are left out.
        assertEquals(Arrays.asList("Temperature alarm 34.0°C 50.0%", "Humidity alarm 24.0°C 85.0%", "Temperature alarm 32.0°C 45.0%", "Temperature and humidity alarm 31.0°C 90.0%"), rows);
    }

    @Test
    public void theChartShowsTheStoredReadingsOfTheSensor() throws Exception {
        // r1..r3 are the thermometer's readings taken 30, 20 and 10 minutes ago; r4 belongs to the
        // door and must not appear on the thermometer's chart.
        SystemDetailsHeimanActivity screen = openHub("chart@hub.test", 7304, "AA:BB:CC:00:30:04",
                alarm("r1", "TH_OK_21", THERMOMETER, 7304, 30, "40", "20.5"),
                alarm("r2", "TH_OK_21", THERMOMETER, 7304, 20, "41", "21.5"),
                alarm("r3", "TH_OK_21", THERMOMETER, 7304, 10, "42", "22.5"),
                alarm("r4", "TH_OK_21", DOOR, 7304, 10, "99", "99"));

        Activity chart = openChart(screen);

        assertTrue(chart instanceof SystemDetailsHeimanDeviceChartActivity);
        // weeklyChart returns null until the pages exist, so both checks are needed before the
        // data can be read.
        AppHost.waitFor(() -> weeklyChart(chart) != null && weeklyChart(chart).getData() != null);
        ILineDataSet temperature = weeklyChart(chart).getData().getDataSetByIndex(0);
        ILineDataSet humidity = weeklyChart(chart).getData().getDataSetByIndex(1);
        // Points run oldest first: r1 20.5, r2 21.5, r3 22.5, with r4 absent.
        assertEquals("Temperature " + Arrays.asList(20.5f, 21.5f, 22.5f), temperature.getLabel() + " " + values(temperature));
        assertEquals("Humidity " + Arrays.asList(40f, 41f, 42f), humidity.getLabel() + " " + values(humidity));
        // Once drawn, the screen shows its pages a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void aSensorWithoutReadingsShowsItsChartsEmpty() throws Exception {
        // No alarms are stored, so the chart has no readings to load.
        SystemDetailsHeimanActivity screen = openHub("nochart@hub.test", 7308, "AA:BB:CC:00:30:08");
        Activity chart = openChart(screen);

        // the chart's own spinner goes, and a second later the screen shows its pages
        AppHost.waitFor(() -> weeklyChart(chart) != null
                && ((View) weeklyChart(chart).getParent()).findViewById(R.id.chart_pb_loading).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void leavingTheChartBeforeItIsDrawnKeepsTheHubScreen() throws Exception {
        SystemDetailsHeimanActivity screen = openHub("leavechart@hub.test", 7309, "AA:BB:CC:00:30:09",
                alarm("r5", "TH_OK_21", THERMOMETER, 7309, 10, "42", "22.5"));
        // the readings are loaded before the app's background work is held
        AppHost.waitFor(() -> sensorRow(screen, "Thermometer").findViewById(R.id.bt_chart).hasOnClickListeners());

        // the chart's work goes on step by step until its charts are made, then the chart is left
        assertEquals(new ArrayList<Throwable>(), AppHost.crashesAfter(io -> {
            Activity chart = openChart(screen);
            // Until the weekly chart exists, each poll runs the held io work one more step and
            // returns false so that waitFor keeps polling.
            AppHost.waitFor(() -> {
                if (weeklyChart(chart) != null) {
                    return true;
                }
                io.triggerActions();
                return false;
            });
            chart.finish();
            AppHost.returnTo(screen, chart);
        }));
        // After returning, the hub screen still lists both sensors.
        assertEquals(2, sensorRows(screen).size());
    }

    /** A frame continuing a report whose start the screen never got is dropped; the next report is read. */
    @Test
    public void dropsAContinuationWithoutItsStart() throws Exception {
        // Only the mode label is checked, so the dropped frame must not disturb the next report.
        SystemDetailsHeimanActivity screen = openHub("frames@hub.test", 7307, "AA:BB:CC:00:30:07");
        TextView mode = screen.findViewById(R.id.bt_mode);
        // A continuation has no start byte and ends with one spare byte instead of the end byte.
        XlinkAgent.getInstance().pipeData(hub, "\"2.1.1.3.240\":1}}\n".getBytes(StandardCharsets.UTF_8), false);
        report(false, "{\"PL\":{\"2.1.1.3.240\":1}}");
        // The label turns armed only if the full report after the dropped piece was parsed.
        AppHost.waitFor(() -> mode.getText().toString().equals(screen.getString(R.string.label_title_mode_armed)));
    }

    @Test
    public void aThresholdMinimumAboveItsMaximumIsRefused() throws Exception {
        SystemDetailsHeimanActivity screen = openHub("range@hub.test", 7305, "AA:BB:CC:00:30:05", alarms(7305));
        SystemDetailsHeimanDeviceAlarmsActivity alarms = openAlarms(screen);
        int sent = XlinkAgent.sentPipeData().size();

        alarms.findViewById(R.id.fab_settings).performClick();
        MaterialDialog thresholds = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The thermometer's 10..30 °C on a bar from -40 °C; the minimum is dragged to 35 °C.
        assertEquals(30 + 40, bar(thresholds, R.id.rangebar_temp, R.id.right).getProgress());
        bar(thresholds, R.id.rangebar_temp, R.id.left).setProgress(35 + 40);

        // Dragging the minimum to 35 + 40 = 75 is clamped to 69, which is 29 °C, one degree below
        // the 30 °C maximum.
        assertEquals(29 + 40, bar(thresholds, R.id.rangebar_temp, R.id.left).getProgress());
        assertEquals("From 29°C to 30°C", ((TextView) thresholds.getCustomView().findViewById(R.id.tv_temp)).getText().toString());
        thresholds.getActionButton(DialogAction.POSITIVE).performClick();
        // The command carries the clamped range, 3000 as the upper limit and 2900 as the lower,
        // not the dragged 35 °C.
        assertEquals(Arrays.asList(command(ZigbeeGW.Set_THP(2, 3000, 2900, 8000, 2000, 1))), sentSince(sent));
    }

    @Test
    public void removingTheHubReturnsToTheSystemTabWithoutIt() throws Exception {
        SystemDetailsHeimanActivity screen = openHub("remove@hub.test", 7306, "AA:BB:CC:00:30:06");

        screen.findViewById(R.id.bt_remove).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Removal closes the hub screen, and the test continues in the MainActivity that openHub
        // started.
        AppHost.returnTo(main, screen);

        AppHost.waitFor(() -> main.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_items)).getChildCount());
        // The cloud no longer lists any device for this user.
        assertTrue(cloud.devices.devices("remove@hub.test").isEmpty());
    }

    /**
     * Signs in a new user whose hub (with a door sensor, and a thermometer at 21.5 °C and 40 % with
     * an alarm range of 10..30 °C and 20..80 %) is in the stand-ins as the pairing wizard leaves
     * it, with these alarms stored, opens the hub from its row on the System tab and waits for its
     * sensors. XLink then logs in, on which the screen refreshes the sensors and keeps them in
     * Database (as the System tab's scan would).
     */
    SystemDetailsHeimanActivity openHub(String email, int id, String mac, Alarm... stored) throws Exception {
        // Format product/mac/id; the scan that XlinkAgent runs is expected to find exactly this
        // hub. forgetScan clears the property again.
        System.setProperty("xlink.scan", HUB_PRODUCT + "/" + mac + "/" + id);
        AppHost.signIn(email, "secret1");
        // Alarms are stored before the screen opens, so the alarms and chart screens find them
        // when they load.
        Database.insertAlarms(Arrays.asList(stored));
        hub = new XDevice(HUB_PRODUCT, mac, id);
        SystemTabTest.pair(hub, "Hall hub");
        // Device type 17 and index 1; the thermometer below uses type 21 and index 2, and the
        // index 2 reappears as the first argument of Set_THP.
        cloud.devices.addSensor(id, sensor("Door sensor", DOOR, 17, 1));
        JsonObject thermometer = sensor("Thermometer", THERMOMETER, 21, 2);
        JsonObject reading = new JsonObject();
        reading.addProperty("temperature", "21.5");
        reading.addProperty("humidity", "40");
        reading.addProperty("batteryAlm", false);
        // Limits are in whole units here (30 °C, 10 °C, 80 %, 20 %), while Set_THP sends them in
        // hundredths.
        reading.addProperty("t_ckup", 30);
        reading.addProperty("t_cklow", 10);
        reading.addProperty("h_ckup", 80);
        reading.addProperty("h_cklow", 20);
        reading.addProperty("ckvalid", 1);
        reading.addProperty("onoff", 0);
        thermometer.add("THP", reading);
        cloud.devices.addSensor(id, thermometer);

        main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        RecyclerView devices = main.findViewById(R.id.rv_items);
        // The System tab must list the single paired hub before its row can be clicked.
        AppHost.waitFor(() -> devices.getChildCount() == 1);
        devices.getChildAt(0).findViewById(R.id.ll_hub_click).performClick();
        // The next activity started within 2000 ms is taken to be the hub screen.
        SystemDetailsHeimanActivity screen = (SystemDetailsHeimanActivity) AppHost.next(2000);
        AppHost.waitFor(() -> sensorRows(screen).size() == 2);
        // The sensors only reach Database after this login, and the tests that read Database
        // depend on it.
        XlinkAgent.getInstance().login(App.getAppid(), App.getAuth());
        AppHost.waitFor(() -> Database.getSensor(DOOR) != null && Database.getSensor(THERMOMETER) != null);
        return screen;
    }

    /** The thermometer's alarms (four), one of its readings and an alarm of the door sensor. */
    static Alarm[] alarms(int id) {
        // Each alarm's id becomes its message id with the hub id appended; humidity comes before
        // temperature in the arguments, for example a1 is 90 % and 31 °C.
        return new Alarm[]{
                alarm("a1", "TEMP_HUM_ALARM_21", THERMOMETER, id, 40, "90", "31"),
                alarm("a2", "TEMP_ALARM_21", THERMOMETER, id, 30, "45", "32"),
                alarm("a3", "HUM_ALARM_21", THERMOMETER, id, 20, "85", "24"),
                alarm("a4", "TEMP_ALARM_21", THERMOMETER, id, 10, "50", "34"),
                alarm("a5", "TH_OK_21", THERMOMETER, id, 5, "40", "21.5"),
                alarm("a6", "ALRMING_17", DOOR, id, 5, null, null)};
    }

    /** Opens the thermometer's alarms from the "more alarms" row of its card. */
    static SystemDetailsHeimanDeviceAlarmsActivity openAlarms(SystemDetailsHeimanActivity screen) throws Exception {
        AppHost.waitFor(() -> sensorRow(screen, "Thermometer").findViewById(R.id.bt_alarms) != null);
        ((View) sensorRow(screen, "Thermometer").findViewById(R.id.bt_alarms).getParent()).performClick();
        return (SystemDetailsHeimanDeviceAlarmsActivity) AppHost.next(2000);
    }

    /** An alarm as the app keeps a message of the hub about one of its sensors. */
    static Alarm alarm(String id, String key, String sensorMac, int hubId, int minutesAgo, String humidity, String temperature) {
        // Dates are written in GMT as "yyyy-MM-dd HH:mm:ss", and the same string is both the first
        // format argument and the creation date.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The L suffix makes the product a long. For example, 30 minutes gives 1,800,000 ms before
        // now.
        String date = gmt.format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        Alarm alarm = new Alarm();
        alarm.setType(Alarm.Type.GCM_NOTIF);
        alarm.setBody_loc_key(key);
        // The localisation arguments are [date, humidity, temperature] serialised as a JSON array
        // string; null values go into it unchanged.
        alarm.setBody_loc_args(new JSONArray().put(date).put(humidity).put(temperature).toString());
        alarm.setZigbeemac(sensorMac);
        alarm.setDeviceid(hubId);
        // For example, "a1" with hub 7303 gives "a17303", so the same letters used in different
        // tests still give distinct ids.
        alarm.setMessageID(id + hubId);
        alarm.setCreate_date(date);
        // A door alarm has no reading, so the stored humidity and temperature fall back to "0".
        alarm.setHumidity(humidity != null ? humidity : "0");
        alarm.setTemperature(temperature != null ? temperature : "0");
        return alarm;
    }

    /**
     * A sensor entry in the shape the cloud keeps for a hub, always marked online.
     */
    static JsonObject sensor(String name, String zigbeeMac, int deviceType, int index) {
        JsonObject sensor = new JsonObject();
        sensor.addProperty("name", name);
        sensor.addProperty("zigbeeMac", zigbeeMac);
        sensor.addProperty("deviceType", deviceType);
        sensor.addProperty("index", index);
        sensor.addProperty("onlineStatus", true);
        return sensor;
    }

    /** The hub sends one pipe frame (start byte, two header bytes, the JSON, end byte). */
    void report(boolean sync, String json) {
        // The frame is 4 bytes longer than the JSON: a 20-byte text gives a 24-byte frame. Bytes 1
        // and 2 are the header and are left at zero.
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[text.length + 4];
        frame[0] = (byte) 0xAA;
        System.arraycopy(text, 0, frame, 3, text.length);
        frame[frame.length - 1] = (byte) 0xFF;
        XlinkAgent.getInstance().pipeData(hub, frame, sync);
    }

    /** A hub command without its random serial number. */
    static String command(String json) throws Exception {
        // The serial number changes on every build, so it is removed both from what was sent and
        // from what ZigbeeGW builds, which lets the two compare equal.
        JSONObject command = new JSONObject(json);
        command.remove("SN");
        return command.toString();
    }

    /**
     * Decodes every pipe payload sent after the first count entries as UTF-8 JSON without its
     * serial number. The count must be read before the action under test.
     */
    static List<String> sentSince(int count) throws Exception {
        List<String> commands = new ArrayList<>();
        List<byte[]> sent = XlinkAgent.sentPipeData();
        for (byte[] data : sent.subList(count, sent.size())) {
            commands.add(command(new String(data, StandardCharsets.UTF_8)));
        }
        return commands;
    }

    /** Each sensor row: name, state, the reading of a thermometer, its alarm state. */
    static List<String> sensorRows(Activity screen) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_items);
        // The null check gives an empty list before the list view exists, so waitFor can poll this
        // from the start.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.tv_item_name)).getText());
            text.append(" | ").append(((TextView) row.findViewById(R.id.tv_item_state)).getText());
            if (row.findViewById(R.id.tv_item_current_temphum_layout).getVisibility() == View.VISIBLE) {
                // The reading part is joined with " |" and no space, so the expected rows depend
                // on the spacing inside the temperature and humidity texts.
                text.append(" |").append(((TextView) row.findViewById(R.id.tv_item_current_temp)).getText())
                        .append(((TextView) row.findViewById(R.id.tv_item_current_hum)).getText());
            }
            TextView alarm = row.findViewById(R.id.tv_item_current_alarm);
            if (alarm.getVisibility() == View.VISIBLE) {
                // The alarm text is trimmed, so surrounding whitespace does not affect the
                // comparison.
                text.append(" | ").append(alarm.getText().toString().trim());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    static View sensorRow(Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.rv_items);
        // Only rows currently attached to the RecyclerView are searched; an AssertionError is
        // thrown when no row has the name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no sensor " + name);
    }

    static SeekBar bar(MaterialDialog dialog, int rangeBar, int thumb) {
        // Returns one thumb's SeekBar (R.id.left or R.id.right) inside the given range bar of the
        // dialog's custom view.
        return dialog.getCustomView().findViewById(rangeBar).findViewById(thumb);
    }

    /** The thermometer's chart, opened with its row's chart button once the sensor's readings are loaded. */
    static Activity openChart(Activity screen) throws Exception {
        // The chart button only counts as ready once it has a click listener, which is the moment
        // its readings are loaded.
        AppHost.waitFor(() -> sensorRow(screen, "Thermometer").findViewById(R.id.bt_chart).hasOnClickListeners());
        sensorRow(screen, "Thermometer").findViewById(R.id.bt_chart).performClick();
        // The chart activity has to start within 2000 ms.
        return AppHost.next(2000);
    }

    /** The chart of the weekly page (the one showing its date range). */
    static LineChart weeklyChart(Activity chart) {
        ViewGroup pages = chart.findViewById(R.id.view_pager);
        // Only pages already created are searched; null means none has a visible date yet, and
        // callers poll on that.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View date = pages.getChildAt(i).findViewById(R.id.tv_date);
            if (date != null && date.getVisibility() == View.VISIBLE) {
                return pages.getChildAt(i).findViewById(R.id.chart);
            }
        }
        return null;
    }

    static List<Float> values(ILineDataSet set) {
        List<Float> values = new ArrayList<>();
        // Collects the y values in entry order, which for the chart tests is oldest reading first.
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add(set.getEntryForIndex(i).getY());
        }
        return values;
    }
}
