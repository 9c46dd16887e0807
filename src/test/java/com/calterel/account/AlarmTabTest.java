/*
 * Robolectric tests of the main screen's Alarms tab. Each test gives a user one hub: the
 * xlink.scan property names the hub while SystemTabTest.pair pairs it, and forgetScan clears it
 * after the test. Alarm messages are then added for that hub to the cloud object, built by
 * hubReports as a hub reports them. Selecting the tab loads the messages, and the tests wait on
 * frames for the RecyclerView rows, read as "alarm label / sensor name".
 */
package com.calterel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.calterel.system.SystemTabTest.HUB_PRODUCT;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calterel.App;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.system.SystemTabTest;
import com.calterel.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.xlink.wifi.sdk.XDevice;

import cloud.HeimanCloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class AlarmTabTest {

    private static HeimanCloud cloud;

    @BeforeClass
    public static void standIns() throws Exception {
        cloud = AppHost.cloud();
    }

    /** Frames follow the clock, so that an endless animation (a loading view) cannot keep the looper busy. */
    @Before
    public void framesByClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** The user has one hub, added as pairing adds it. */
    private static void userHasHub(String email, int hubId, String hubMac) throws Exception {
        // The value is product, MAC and id joined by "/", the same hub that pair is given below.
        System.setProperty("xlink.scan", HUB_PRODUCT + "/" + hubMac + "/" + hubId);
        AppHost.signIn(email, "secret1");
        SystemTabTest.pair(new XDevice(HUB_PRODUCT, hubMac, hubId), "Home hub");
    }

    @After
    public void forgetScan() {
        System.clearProperty("xlink.scan");
    }

    /** A hub tells the cloud of a sensor alarm, hoursAgo hours ago. */
    private static void hubReports(int hubId, String key, String sensor, String sensorMac, int hoursAgo) {
        // The multiplier is a long, so the product is computed in long; 3 hours gives 10,800,000
        // ms before now.
        Date at = new Date(System.currentTimeMillis() - hoursAgo * 3600_000L);
        // The same GMT "yyyy-MM-dd HH:mm:ss" text is used for the body argument and for
        // create_date, so both carry the same moment.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        JsonArray args = new JsonArray();
        args.add(gmt.format(at));
        JsonObject notification = new JsonObject();
        notification.addProperty("title", sensor);
        notification.addProperty("body_loc_key", key);
        notification.add("body_loc_args", args);
        JsonObject content = new JsonObject();
        content.add("notification", notification);
        content.addProperty("zigbeeMac", sensorMac);
        JsonObject message = new JsonObject();
        message.addProperty("alert_name", "alarm");
        // The content object goes in as a JSON string under "content", not as a nested object.
        message.addProperty("content", content.toString());
        message.addProperty("is_read", false);
        message.addProperty("is_push", true);
        message.addProperty("create_date", gmt.format(at));
        // The message is filed under the hub id, so it belongs to the hub paired for this test's
        // user.
        cloud.devices.addMessage(hubId, message);
    }

    /**
     * Only rows attached as children of the RecyclerView are read; the tests compare at most three
     * rows.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as "alarm label / device name", the same form the expected lists use.
            rows.add(((TextView) row.findViewById(R.id.tv_item_name)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tv_item_device_name)).getText());
        }
        return rows;
    }

    private static void selectTab(Activity main, int position) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(position).view.performClick();
    }

    @Test
    public void alarmsPostedForTheHubAreListedNewestFirst() throws Exception {
        String email = "alarms@example.com";
        userHasHub(email, 7001, "ACCF2300AA01");
        App.setGetStartedFinished(true);
        Activity main = AppHost.signInOnScreen(email, "secret1");
        assertTrue(main instanceof MainActivity);

        // No message yet: the tab shows its empty state.
        selectTab(main, MainActivity.TAB_ALARMS);
        View empty = main.findViewById(R.id.layout_empty);
        // With no messages yet, the empty layout must become visible within 30 s.
        assertTrue(AppHost.waitFrames(() -> empty.getVisibility() == View.VISIBLE, 30000));

        // Created 3, 1 and 2 hours ago, so newest first the expected order is the smoke alarm (1
        // h), then the door row for ALRMRESUME_17 (2 h), then the one for ALRMING_17 (3 h).
        hubReports(7001, "ALRMING_17", "Front door", "00124b0000000001", 3);
        hubReports(7001, "ALRMING_20", "Kitchen smoke", "00124b0000000002", 1);
        hubReports(7001, "ALRMRESUME_17", "Front door", "00124b0000000001", 2);

        // Leaving the tab and coming back loads the messages again.
        selectTab(main, MainActivity.TAB_ACCOUNT);
        selectTab(main, MainActivity.TAB_ALARMS);
        RecyclerView list = main.findViewById(R.id.rv_items);
        // The result of this wait is not asserted; the row comparison below is what fails if three
        // rows never appear.
        AppHost.waitFrames(() -> list.getChildCount() == 3, 30000);
        // The empty layout must be hidden once rows are shown.
        assertEquals(View.GONE, main.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(Arrays.asList(
                main.getString(R.string.label_alert_smoke) + " / Kitchen smoke",
                main.getString(R.string.label_alert_doors_closed) + " / Front door",
                main.getString(R.string.label_alert_doors_open) + " / Front door"), rows(list));
    }

    /** A message the app cannot use (content "{}") does not keep the tab's sync asking for more. */
    @Test
    public void anUnusableMessageDoesNotStopTheTabFromLoading() throws Exception {
        String email = "unusable@example.com";
        userHasHub(email, 7002, "ACCF2300AA02");
        App.setGetStartedFinished(true);
        Activity main = AppHost.signInOnScreen(email, "secret1");
        // Lets background work begun by the sign-in finish before the messages are added.
        AppHost.waitForIo();
        hubReports(7002, "ALRMING_20", "Kitchen smoke", "00124b0000000003", 2);
        JsonObject unusable = new JsonObject();
        unusable.addProperty("alert_name", "alarm");
        // The content is an empty JSON object, so it has no notification, title or sensor for the
        // app to show.
        unusable.addProperty("content", "{}");
        unusable.addProperty("is_read", false);
        unusable.addProperty("is_push", true);
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // older than the usable one: it comes last, so the next page the sync asks for holds only it
        unusable.addProperty("create_date", gmt.format(new Date(System.currentTimeMillis() - 3 * 3600_000L)));
        cloud.devices.addMessage(7002, unusable);

        selectTab(main, MainActivity.TAB_ALARMS);
        RecyclerView list = main.findViewById(R.id.rv_items);
        SwipeRefreshLayout loading = main.findViewById(R.id.srl_items);
        // Loading must end, with the refresh indicator off, holding a single row: the usable
        // message is listed and the empty one is not.
        assertTrue(AppHost.waitFrames(() -> !loading.isRefreshing() && list.getChildCount() == 1, 30000));
        assertEquals(Arrays.asList(main.getString(R.string.label_alert_smoke) + " / Kitchen smoke"), rows(list));
    }
}
