package com.calterel.pairing;

import static com.calterel.system.SystemTabTest.HUB_PRODUCT;
import static com.calterel.system.SystemTabTest.PLUG_PRODUCT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirevel.util.Constant;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.system.SystemTabTest;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.getstarted.GetStartedFinishedActivity;
import com.calterel.ui.main.MainActivity;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.heiman.CameraAddRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import cloud.HeimanCloud;

import io.xlink.wifi.sdk.XlinkAgent;

import plug.WeconnPlug;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/**
 * The pairing wizard opened from the System tab's add menu: each kind of device is added through
 * the wizard's pages against the stand-ins and then listed in the System tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PairingTest {

    HeimanCloud cloud;
    /** The screens a test opened, closed after it (their UDP sockets, scans and timers end). */
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void standIns() throws Exception {
        cloud = AppHost.cloud();
        System.setProperty("smartconfig.host", "127.0.0.1");
        System.setProperty(Constant.PLUG_HOST_PROPERTY, "127.0.0.1");
        // the phone's search socket on a free port: screens of other tests may still hold 9957
        System.setProperty(Constant.PLUG_LOCAL_PORT_PROPERTY, "0");
        AppHost.phoneOnWifi("Home");
        // frames come as the looper's clock goes on; unpaused, the loading dialogs' endless rings
        // draw frame after frame inside one idle, each moving the clock on (by minutes in all)
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void close() {
        // Screens close newest first, as a stack of activities would. Each of pause, stop and
        // destroy is tried on its own: a screen already past a step, such as the main screen that
        // openWizard paused and stopped, may throw there, and the later steps must still run.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            for (Runnable step : new Runnable[]{screen::pause, screen::stop, screen::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyThere) {
                }
            }
        }
        // The scan and the port are per test, so a later test must not find this test's device.
        // The agent is reset so the next test starts anew.
        System.clearProperty("xlink.scan");
        System.clearProperty(Constant.PLUG_LOCAL_PORT_PROPERTY);
        XlinkAgent.reset();
    }

    @Test
    public void addsAHubFoundByTheScan() throws Exception {
        MainActivity main = addHub("hub@pairing.test", "AA:BB:CC:00:20:01", 7201, "Hall hub");

        // waitWithClock moves the looper's clock while it waits, so the list's loading runs.
        // equals also fails if extra rows are shown.
        AppHost.waitWithClock(() -> listed(main).equals(Arrays.asList("Hall hub")));
        assertEquals("Hall hub", cloud.devices.device(7201).name);
    }

    @Test
    public void addsASensorUnderTheHub() throws Exception {
        addHub("sensor@pairing.test", "AA:BB:CC:00:20:02", 7202, "Attic hub");
        // Opens the wizard as it is opened for an existing hub, with the hub's id, "next" and the
        // hub's type id as extras.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GetStartedActivity.class);
        intent.putExtra("device_id", 7202);
        intent.putExtra("next", true);
        intent.putExtra("type", DeviceType.HUB.getDeviceTypeId());
        GetStartedActivity wizard = (GetStartedActivity) open(intent);
        settle();

        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 1);
        // the hub lets sensors join and has been asked for its sensors; then one joins
        AppHost.waitForIo();
        cloud.devices.addSensor(7202, SystemTabTest.sensor("Door sensor", "00158d0000000002", 17));

        MainActivity main = finish();
        // The sensor comes after its hub, because collectNames reads a row's device before the
        // devices under it.
        AppHost.waitWithClock(() -> listed(main).equals(Arrays.asList("Attic hub", "Door sensor")));
    }

    @Test
    public void addsAHeimanWifiPlugFoundByTheScan() throws Exception {
        MainActivity main = addFoundByScan("plug@pairing.test", PLUG_PRODUCT, "AA:BB:CC:00:20:03", 7203, "Desk plug",
                R.id.layout_click_smartplug, R.id.layout_click_heiman);
        AppHost.waitWithClock(() -> listed(main).equals(Arrays.asList("Wi-Fi plugs", "Desk plug")));
        assertEquals("Desk plug", cloud.devices.device(7203).name);
    }

    @Test
    public void addsAWeconnPlugThroughItsOwnNetwork() throws Exception {
        WeconnPlug plug = AppHost.plug();
        AppHost.signIn("weconn@pairing.test", "secret1");
        GetStartedActivity wizard = openWizard(R.id.layout_click_smartplug, R.id.layout_click_ogemray);

        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 1);
        type(page(wizard), R.id.til_wifi_password, "password1");
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> page(wizard).findViewById(R.id.layout_connect_ap).getVisibility() == View.VISIBLE);
        // the phone joins the plug's network: the wizard finds the plug there and sends it the home network
        AppHost.phoneOnWifi("Weconn-0001");
        AppHost.waitWithClock(() -> page(wizard).findViewById(R.id.layout_connect).getVisibility() == View.VISIBLE);
        assertEquals("Home", plug.ssid());
        assertEquals("password1", plug.password());
        // back on the home network the plug is searched for and listed
        AppHost.phoneOnWifi("Home");
        // Page 4 lists the found plugs by their MAC without colons (aa:bb:cc:... shows as
        // aabbcc...). The confirm button appears only once one has been found.
        AppHost.waitWithClock(() -> pageIndex(wizard) == 4 && AppHost.describe(page(wizard).findViewById(R.id.layout_hubs)).contains(plug.mac().replace(":", ""))
                && page(wizard).findViewById(R.id.bt_confirm).getVisibility() == View.VISIBLE);
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 5);
        type(page(wizard), R.id.til_hub_name, "Lamp plug");
        click(wizard, R.id.bt_confirm);

        MainActivity main = finish();
        AppHost.waitWithClock(() -> listed(main).equals(Arrays.asList("Wi-Fi plugs", "Lamp plug")));
    }

    @Test
    public void addsACameraByItsUid() throws Exception {
        AppHost.signIn("camera@pairing.test", "secret1");
        GetStartedActivity wizard = openWizard(R.id.layout_click_camera);

        // Row 0 of the model list. The camera stored afterwards has type 100.
        chooseModelAndUid(wizard, 0, "CAMUID0100");
        // the camera is not on the LAN: the Smart EYE 100 gets the network by smart config
        AppHost.waitWithClock(() -> pageIndex(wizard) == 1);
        type(page(wizard), R.id.til_wifi_password, "password1");
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 2);
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 3);
        ((EditText) page(wizard).findViewById(R.id.et_name)).setText("Porch camera");
        click(wizard, R.id.bt_save);

        MainActivity main = finish();
        AppHost.waitWithClock(() -> listed(main).equals(Arrays.asList("Cameras", "Porch camera")));
        // This is the user's only device, so get(0) is the camera added here.
        JsonObject added = cloud.devices.devices("camera@pairing.test").get(0).info;
        assertEquals("CAMUID0100", added.get("UID").getAsString());
        assertEquals(100, added.get("type").getAsInt());
    }

    @Test
    public void refusesACameraAddedAlreadyAndAnEmptyUidOrName() throws Exception {
        AppHost.signIn("cameras@pairing.test", "secret1");
        // The camera is added through the cloud before the wizard opens, so the wizard finds its
        // UID already taken.
        AppHost.call("POST", "ext/camera/add", new CameraAddRequest("CAMUID0200", "admin", "pass1", "Hall camera", 200));
        GetStartedActivity wizard = openWizard(R.id.layout_click_camera);
        ViewPager pager = wizard.findViewById(R.id.view_pager);

        // no UID yet: the search page refuses
        pager.setCurrentItem(2);
        click(wizard, R.id.bt_confirm);
        assertEquals(View.VISIBLE, page(wizard).findViewById(R.id.tv_error).getVisibility());
        // a new camera found, but no name for it: the connect page refuses
        pager.setCurrentItem(0);
        settle();
        chooseModelAndUid(wizard, 0, "CAMUID0300");
        AppHost.waitWithClock(() -> pageIndex(wizard) == 1);
        // These two clicks take page 1 to page 2 and page 2 to page 3; no Wi-Fi password is typed
        // here.
        click(wizard, R.id.bt_confirm);
        click(wizard, R.id.bt_confirm);
        AppHost.waitWithClock(() -> pageIndex(wizard) == 3);
        ((EditText) page(wizard).findViewById(R.id.et_name)).setText("");
        click(wizard, R.id.bt_save);
        AppHost.waitWithClock(() -> AppHost.describe(wizard).contains(wizard.getString(R.string.label_error_something_wrong)));

        // a UID the user has already
        pager.setCurrentItem(0);
        settle();
        chooseModelAndUid(wizard, 1, "CAMUID0200");
        MaterialDialog exists = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(exists.isShowing());
        assertEquals(wizard.getString(R.string.label_title_camera_exists), exists.getTitleView().getText().toString());
        // There is still one camera: neither CAMUID0300, refused for its empty name, nor a second
        // CAMUID0200 was added.
        assertEquals(1, cloud.devices.devices("cameras@pairing.test").size());
    }

    @Test
    public void anInterruptedLocationRequestLeavesTheWizardUsable() throws Exception {
        AppHost.signIn("permission@pairing.test", "secret1");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // the first-time wizard asks for the kind of device; a hub needs the location permission
        GetStartedActivity wizard = (GetStartedActivity) open(new Intent(app, GetStartedActivity.class));
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.layout_click_hub).performClick();
        int requestCode = shadowOf(wizard).getLastRequestedPermission().requestCode;
        assertEquals(GetStartedActivity.PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION, requestCode);
        // the request is interrupted: Android delivers empty arrays
        wizard.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        settle();
        assertTrue(choose.isShowing());
        assertEquals(0, pageIndex(wizard));
        // granted on a second try, the hub is chosen
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The same dialog is tapped again; the interrupted request must not have disabled it.
        choose.findViewById(R.id.layout_click_hub).performClick();
        settle();
        assertFalse(choose.isShowing());
    }

    /** Picks the camera model in this row of the first page and types the UID it asks for then. */
    static void chooseModelAndUid(Activity wizard, int row, String uid) {
        ((ViewGroup) page(wizard).findViewById(R.id.layout_models)).getChildAt(row).performClick();
        // The confirm asks for the UID in an input dialog, which is the latest dialog shown.
        click(wizard, R.id.bt_confirm);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(uid);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    /**
     * Opens the System tab, its add menu and there the item (and in the dialog that follows, the
     * second item if one is given); returns the wizard it opens.
     */
    GetStartedActivity openWizard(int... items) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)).setup();
        screens.add(main);
        settle();
        // the System tab has loaded its list before the user adds
        AppHost.waitForIo();
        main.get().findViewById(R.id.fab_add).performClick();
        for (int item : items) {
            settle();
            ShadowDialog.getLatestDialog().findViewById(item).performClick();
        }
        // the wizard covers the main screen, which pauses and stops
        main.pause();
        GetStartedActivity wizard = (GetStartedActivity) next();
        main.stop();
        return wizard;
    }

    MainActivity addHub(String email, String mac, int deviceId, String name) throws Exception {
        return addFoundByScan(email, HUB_PRODUCT, mac, deviceId, name, R.id.layout_click_hub);
    }

    /**
     * Signs in, opens the System tab's add menu, picks these items and goes through the wizard's
     * pages (Wi-Fi, button, the device the scan found, its name); returns the main screen opened after.
     */
    MainActivity addFoundByScan(String email, String product, String mac, int deviceId, String name, int... items) throws Exception {
        // The scan reads product/MAC/id from this property, e.g.
        // "<product>/AA:BB:CC:00:20:01/7201". It is set before the wizard opens and scans.
        System.setProperty("xlink.scan", product + "/" + mac + "/" + deviceId);
        AppHost.signIn(email, "secret1");
        GetStartedActivity wizard = openWizard(items);

        // Pages in order: 0 the Wi-Fi password, 1 and 2 only a confirm, 3 the name. Each click
        // waits for the pager to move first, because click and type act on the current page; a
        // click before the move would land on the old page.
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
    MainActivity finish() throws Exception {
        Activity finished = next();
        // If the screen started is not the finished screen, the message names it.
        assertTrue(String.valueOf(finished), finished instanceof GetStartedFinishedActivity);
        finished.findViewById(R.id.button).performClick();
        return (MainActivity) next();
    }

    /**
     * Waits (with the main looper's clock going on) until the app starts an activity and starts it
     * as the system would.
     */
    Activity next() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The intent is only peeked while waiting, because getNextStartedActivity takes it off the
        // queue.
        AppHost.waitWithClock(() -> shadowOf(app).peekNextStartedActivity() != null);
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the activity of this intent as the system would; it is closed after the test. */
    Activity open(Intent intent) throws Exception {
        // The intent names its activity by class name. setup runs create, start and resume, and
        // the screen is kept for close().
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        settle();
        return screen.get();
    }

    /** The names the System tab lists: each row's device, then the devices under it (shown or folded). */
    static List<String> listed(Activity main) {
        List<String> names = new ArrayList<>();
        // The tree is walked depth first, so names come in the order shown: a row's device, then
        // the devices under it.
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
        // idleFor runs what is due in the next 300 ms of looper time. With the choreographer
        // paused, frames come only from this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The text is set directly, with no focus change or key events.
     */
    static void type(View page, int id, String text) {
        ((TextInputLayout) page.findViewById(id)).getEditText().setText(text);
    }
}
