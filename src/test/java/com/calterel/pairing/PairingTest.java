package com.calterel.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.getstarted.GetStartedFinishedActivity;
import com.calterel.ui.main.MainActivity;
import com.calterel.services.models.common.DeviceType;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import cloud.DeviceRoutes;
import cloud.HeimanCloud;

import io.xlink.wifi.sdk.XlinkAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pairing wizard opened from the System tab's add menu: each kind of device is added through
 * the wizard's pages against the stand-ins and then listed in the System tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PairingTest {
    static final String HUB_PRODUCT = "160edcb05ac84400160edcb05ac84401";
    static final String PLUG_PRODUCT = "160edcb2dab20001160edcb2dab2da01";

    HeimanCloud cloud;

    @Before
    public void standIns() throws Exception {
        cloud = AppHost.cloud();
        System.setProperty("smartconfig.host", "127.0.0.1");
        AppHost.phoneOnWifi("Home");
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void forget() {
        System.clearProperty("xlink.scan");
        XlinkAgent.reset();
    }

    @Test
    public void addsAHubFoundByTheScan() throws Exception {
        MainActivity main = addHub("hub@pairing.test", "AA:BB:CC:00:20:01", 7201, "Hall hub");

        AppHost.waitWithClock(() -> listed(main).equals(Arrays.asList("Hall hub")));
        assertEquals("Hall hub", cloud.devices.device(7201).name);
    }

    @Test
    public void addsASensorUnderTheHub() throws Exception {
        addHub("sensor@pairing.test", "AA:BB:CC:00:20:02", 7202, "Attic hub");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GetStartedActivity.class);
        intent.putExtra("device_id", 7202);
        intent.putExtra("next", true);
        intent.putExtra("type", DeviceType.HUB.getDeviceTypeId());
        GetStartedActivity wizard = (GetStartedActivity) AppHost.start(intent);
        settle();

        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 1);
        // the hub lets sensors join and has been asked for its sensors; then one joins
        AppHost.waitForIo();
        cloud.devices.addSensor(7202, sensor("Door sensor", "00158d0000000002", 17));

        MainActivity main = finish();
        AppHost.waitWithClock(() -> listed(main).equals(Arrays.asList("Attic hub", "Door sensor")));
    }

    @Test
    public void addsAHeimanWifiPlugFoundByTheScan() throws Exception {
        System.setProperty("xlink.scan", PLUG_PRODUCT + "/AA:BB:CC:00:20:03/7203");
        AppHost.signIn("plug@pairing.test", "secret1");
        GetStartedActivity wizard = openWizard(R.id.layout_click_smartplug, R.id.layout_click_heiman);

        type(page(wizard), R.id.til_wifi_password, "password1");
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 1);
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 2);
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 3);
        type(page(wizard), R.id.til_hub_name, "Desk plug");
        click(wizard, R.id.bt_confirm);

        MainActivity main = finish();
        AppHost.waitWithClock(() -> listed(main).equals(Arrays.asList("Wi-Fi plugs", "Desk plug")));
        assertEquals("Desk plug", cloud.devices.device(7203).name);
    }

    /**
     * Opens the System tab, its add menu and there the item (and in the dialog that follows, the
     * second item if one is given); returns the wizard it opens.
     */
    static GetStartedActivity openWizard(int... items) throws Exception {
        MainActivity main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        settle();
        main.findViewById(R.id.fab_add).performClick();
        for (int item : items) {
            settle();
            ShadowDialog.getLatestDialog().findViewById(item).performClick();
        }
        GetStartedActivity wizard = (GetStartedActivity) AppHost.next(1000);
        settle();
        return wizard;
    }

    /**
     * Signs in, opens the System tab's add menu, picks the hub and goes through the wizard's pages
     * (Wi-Fi, button, the hub the scan found, its name); returns the main screen opened after.
     */
    MainActivity addHub(String email, String mac, int deviceId, String name) throws Exception {
        System.setProperty("xlink.scan", HUB_PRODUCT + "/" + mac + "/" + deviceId);
        AppHost.signIn(email, "secret1");
        GetStartedActivity wizard = openWizard(R.id.layout_click_hub);

        type(page(wizard), R.id.til_wifi_password, "password1");
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 1);
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 2);
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 3);
        type(page(wizard), R.id.til_hub_name, name);
        click(wizard, R.id.bt_confirm);
        return finish();
    }

    /** The finished screen's button, which opens the main screen. */
    static MainActivity finish() throws Exception {
        Activity finished = AppHost.awaitNext();
        assertTrue(String.valueOf(finished), finished instanceof GetStartedFinishedActivity);
        finished.findViewById(R.id.button).performClick();
        MainActivity main = (MainActivity) AppHost.next(1000);
        settle();
        return main;
    }

    /** A Zigbee sensor as a hub reports it. */
    static JsonObject sensor(String name, String zigbeeMac, int deviceType) {
        JsonObject sensor = new JsonObject();
        sensor.addProperty("name", name);
        sensor.addProperty("zigbeeMac", zigbeeMac);
        sensor.addProperty("deviceType", deviceType);
        sensor.addProperty("index", 1);
        sensor.addProperty("onlineStatus", true);
        return sensor;
    }

    /** The names the System tab lists: each row's device, then the devices under it (shown or folded). */
    static List<String> listed(Activity main) {
        List<String> names = new ArrayList<>();
        collectNames(main.findViewById(R.id.rv_items), names);
        return names;
    }

    private static void collectNames(View view, List<String> names) {
        if (view.getId() == R.id.tv_item_name) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    static int pageIndex(Activity wizard) {
        return ((ViewPager) wizard.findViewById(R.id.view_pager)).getCurrentItem();
    }

    static View page(Activity wizard) {
        ViewPager pager = wizard.findViewById(R.id.view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    static void click(Activity wizard, int id) {
        page(wizard).findViewById(id).performClick();
        settle();
    }

    /** Lets the main looper's clock go on a little, so that the screens are laid out and drawn. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static void type(View page, int id, String text) {
        ((TextInputLayout) page.findViewById(id)).getEditText().setText(text);
    }
}
