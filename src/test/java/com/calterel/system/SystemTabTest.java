/*
 * Robolectric tests of MainActivity's System tab against HeimanCloud, whose DeviceRoutes hold each
 * user's devices in memory. Each test signs in a fresh user through AppHost and pairs devices with
 * pair, which posts the same requests the pairing wizard makes. It then starts MainActivity and
 * reads the device list with rows, waiting for it to fill. Rename and remove go through menu,
 * which long-presses the first row and picks a popup item, followed by the latest MaterialDialog.
 * The results are checked in the UI, in the cloud's records and in the pipe data sent to the hub.
 */
package com.calterel.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.calterel.App;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ModeType;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.services.models.heiman.CameraAddRequest;
import com.calterel.services.models.heiman.GetDataRequest;
import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.models.heiman.SetDevicePropertyRequest;
import com.calterel.services.models.heiman.SubscribeRequest;
import com.calterel.services.models.heiman.WifiPlugAddRequest;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.getstarted.GetStartedPresenter;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;

import cloud.HeimanCloud;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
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

import pipe.manage.DeviceManage;

/**
 * The System tab of the main screen against the cloud stand-in: the devices a user has in the
 * cloud, listed by kind, renamed, removed, and the connection error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SystemTabTest {
    /**
     * Product ids compared in pair and in DeviceRoutes.subscribe, which gives a device with the
     * first of these the hub driver.
     */
    public static final String HUB_PRODUCT = "160edcb05ac84400160edcb05ac84401";
    public static final String PLUG_PRODUCT = "160edcb2dab20001160edcb2dab2da01";

    /**
     * Kept so that tests can read and change the cloud's device records directly.
     */
    HeimanCloud cloud;

    @Before
    public void standIns() throws Exception {
        cloud = AppHost.cloud();
        // GetStartedPresenter's plug host is pointed at the loopback address for every test.
        System.setProperty(GetStartedPresenter.PLUG_HOST_PROPERTY, "127.0.0.1");
    }

    @After
    public void forgetScan() {
        // DeviceRoutes.knownId reads this property whenever a device is subscribed, so clearing it
        // keeps one test's ids out of the next.
        System.clearProperty("xlink.scan");
    }

    @Test
    public void mainScreenOpensOnTheSystemTab() throws Exception {
        AppHost.signIn("empty@system.test", "secret1");

        MainActivity main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(MainActivity.TAB_SYSTEM, tabs.getSelectedTabPosition());
        assertTrue(main.systemFragment.isResumed());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void listsTheDevicesByKindWithNamesAndStates() throws Exception {
        // Each entry is product/mac/deviceId. Listing them makes subscribe keep ids 7101 and 7102,
        // which addSensor and device below look up.
        System.setProperty("xlink.scan", HUB_PRODUCT + "/AA:BB:CC:00:10:01/7101," + PLUG_PRODUCT + "/AA:BB:CC:00:10:02/7102");
        AppHost.signIn("list@system.test", "secret1");
        pair(new XDevice(HUB_PRODUCT, "AA:BB:CC:00:10:01", 7101), "Hall hub");
        pair(new XDevice(PLUG_PRODUCT, "AA:BB:CC:00:10:02", 7102), "Desk plug");
        // A camera is always created with id 0, so it gets the next free id rather than one from
        // the scan list.
        AppHost.call("POST", "ext/camera/add", new CameraAddRequest("CAMUID0001", "admin", "pass1", "Porch camera", 100));
        cloud.devices.addSensor(7101, sensor("Door sensor", "00158d0000000001", 17));
        // Marking the plug offline is what produces the "Offline" state in the expected row.
        cloud.devices.device(7102).online = false;
        MainActivity main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));

        // The list fills asynchronously, so the test waits for three laid-out rows before
        // comparing.
        AppHost.waitFor(() -> rows(main).size() == 3);
        // rows joins each row's title and state with its children using " | ". The camera child
        // shows no state text, so label adds nothing after its name.
        assertEquals(Arrays.asList("Hall hub Online | Door sensor Online", "Wi-Fi plugs | Desk plug Offline", "Cameras | Porch camera"), rows(main));
    }

    @Test
    public void renamingAHubChangesItsNameInTheListAndTheCloud() throws Exception {
        System.setProperty("xlink.scan", HUB_PRODUCT + "/AA:BB:CC:00:20:01/7201");
        AppHost.signIn("rename@system.test", "secret1");
        pair(new XDevice(HUB_PRODUCT, "AA:BB:CC:00:20:01", 7201), "Hall hub");
        MainActivity main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        AppHost.waitFor(() -> rows(main).size() == 1);

        menu(main, R.string.label_button_change_name);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Kitchen hub");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        AppHost.waitFor(() -> rows(main).get(0).startsWith("Kitchen hub "));
        // The rename must reach the cloud's own device record, not only the list.
        assertEquals("Kitchen hub", cloud.devices.device(7201).name);
        // datas/UserDevices returns the UserDevices rows matching the query, and the new name must
        // appear among them.
        assertTrue(AppHost.call("POST", "v2/datas/UserDevices", new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail())).contains("Kitchen hub"));
    }

    @Test
    public void renamingAHubAgainAndAgainSendsEachNewNameToTheHub() throws Exception {
        System.setProperty("xlink.scan", HUB_PRODUCT + "/AA:BB:CC:00:20:08/7208");
        AppHost.signIn("renames@system.test", "secret1");
        pair(new XDevice(HUB_PRODUCT, "AA:BB:CC:00:20:08", 7208), "Hall hub");
        // frames follow the clock, so that a loading dialog left up cannot keep the looper busy
        ShadowChoreographer.setPaused(true);
        MainActivity main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        AppHost.waitFor(() -> rows(main).size() == 1);

        // SystemHeimanPresenter keeps at most two pipe commands per device in flight (commandsLimit):
        // the third rename is sent only if the first two were counted as done
        for (String name : Arrays.asList("Kitchen hub", "Garage hub", "Attic hub")) {
            menu(main, R.string.label_button_change_name);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            dialog.getInputEditText().setText(name);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            AppHost.waitFor(() -> rows(main).get(0).startsWith(name + " "));
            // Each name must appear in at least one payload handed to the pipe, not just in the
            // list.
            assertTrue(XlinkAgent.sentPipeData().stream().anyMatch(data -> new String(data).contains(name)));
        }
    }

    @Test
    public void aHubInfoFrameWithTheArmModeAsANumberIsSaved() throws Exception {
        System.setProperty("xlink.scan", HUB_PRODUCT + "/AA:BB:CC:00:20:09/7209");
        AppHost.signIn("info@system.test", "secret1");
        XDevice hub = new XDevice(HUB_PRODUCT, "AA:BB:CC:00:20:09", 7209);
        pair(hub, "Hall hub");
        MainActivity main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        AppHost.waitFor(() -> rows(main).size() == 1);

        // an info frame (0xAA, two header bytes, JSON, 0xFF) whose arm mode is a bare number
        byte[] text = "{\"PL\":{\"2.1.1.2.1\":{\"type\":769,\"softwareVer\":\"1.0.2\"},\"2.1.1.3.253\":\"Porch hub\",\"2.1.1.3.240\":1}}".getBytes(StandardCharsets.UTF_8);
        // For JSON of n bytes the frame holds n+4 bytes: the marker at 0, two zero header bytes at
        // 1 and 2, the JSON at 3 to n+2, and the end marker at n+3.
        byte[] frame = new byte[text.length + 4];
        frame[0] = (byte) 0xAA;
        System.arraycopy(text, 0, frame, 3, text.length);
        frame[frame.length - 1] = (byte) 0xFF;
        XlinkAgent.getInstance().pipeData(hub, frame, false);

        // The name is waited for first because it shows the frame has been saved; after that the
        // arm mode and version are checked.
        AppHost.waitFor(() -> "Porch hub".equals(Database.getDevice(7209).getName()));
        assertEquals(ModeType.ARMED, Database.getDevice(7209).getArmModeType());
        assertEquals("1.0.2", Database.getDevice(7209).getSoftwareVer());
    }

    @Test
    public void aTabChosenAfterAnAlarmNotificationStaysChosenOnRotation() throws Exception {
        AppHost.signIn("rotate@system.test", "secret1");
        Intent alarm = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra(MainActivity.EXTRA_ALARM, true);
        // setup() runs the full lifecycle, and EXTRA_ALARM makes the activity open on the alarms
        // tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, alarm).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tab_layout);
        assertEquals(MainActivity.TAB_ALARMS, tabs.getSelectedTabPosition());

        tabs.getTabAt(MainActivity.TAB_SYSTEM).select();
        // the list's first layout work (posted) runs before the turn, while its tab is attached
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating rebuilds the activity from saved state, so the selected tab must survive that
        // state.
        controller.recreate();

        assertEquals(MainActivity.TAB_SYSTEM, ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void removingAHubRemovesItFromTheListAndTheCloud() throws Exception {
        System.setProperty("xlink.scan", HUB_PRODUCT + "/AA:BB:CC:00:30:01/7301");
        AppHost.signIn("remove@system.test", "secret1");
        pair(new XDevice(HUB_PRODUCT, "AA:BB:CC:00:30:01", 7301), "Hall hub");
        AppHost.call("POST", "ext/camera/add", new CameraAddRequest("CAMUID0003", "admin", "pass1", "Porch camera", 100));
        MainActivity main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        AppHost.waitFor(() -> rows(main).size() == 2);

        menu(main, R.string.label_button_remove_device);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        AppHost.waitFor(() -> rows(main).size() == 1);
        assertEquals(Arrays.asList("Cameras | Porch camera"), rows(main));
        // Only the camera remains among the user's devices in the cloud.
        assertEquals(1, cloud.devices.devices("remove@system.test").size());
        // The UserDevices row written in pair must be gone as well, leaving an empty list.
        assertEquals("{\"list\":[]}", AppHost.call("POST", "v2/datas/UserDevices", new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail())));
    }

    @Test
    public void refreshWithTheCloudStoppedShowsTheConnectionError() throws Exception {
        // This cloud is stopped after the first load, so the refresh's request cannot succeed.
        HeimanCloud stopping = HeimanCloud.start();
        AppHost.signIn("error@system.test", "secret1");
        AppHost.call("POST", "ext/camera/add", new CameraAddRequest("CAMUID0004", "admin", "pass1", "Porch camera", 100));
        MainActivity main = (MainActivity) AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class));
        AppHost.waitFor(() -> rows(main).size() == 1);

        stopping.stop();
        // The refresh listener is called directly, because the spinner animation that would call
        // it does not run.
        pullToRefresh(main.findViewById(R.id.srl_items));

        AppHost.waitFor(() -> main.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.srl_items).getVisibility());
    }

    /**
     * A hub or Heiman plug added the way the pairing wizard adds it (GetStartedPresenter.addDevice
     * and setHubName): subscribed, saved in UserDevices, then named (a hub by its property, a plug
     * by the Wi-Fi plug record).
     */
    public static void pair(XDevice xDevice, String name) throws Exception {
        // DeviceRoutes.subscribe reuses a device with the same MAC, keeps a scanned id and makes
        // the user one of its subscribers.
        AppHost.call("POST", "v2/user/" + App.getAppid() + "/register_device", new SubscribeRequest(xDevice.getProductId(), xDevice.getMacAddress()));
        xDevice.setDeviceName(name);
        Device device = new Device(xDevice);
        // The JSON the app keeps for this device is both the UserDevices row and, for a hub, its
        // property.
        JSONObject saved = DeviceManage.getInstance().saveToDevice(device);
        AppHost.call("POST", "v2/data/UserDevices", new SetDataRequest("UserDevices", new JSONArray().put(saved).toString(), App.getUserEmail()));
        if (xDevice.getProductId().equals(HUB_PRODUCT)) {
            // The cloud takes the hub's name from a devicename field of this property when the
            // field is present.
            AppHost.call("POST", "v2/product/" + HUB_PRODUCT + "/device/" + xDevice.getDeviceId() + "/property", new SetDevicePropertyRequest(HUB_PRODUCT, xDevice.getDeviceId() + "", saved.toString()));
        } else {
            // wifi_plug/add gives the device the Wi-Fi plug driver and the name, and keeps the
            // XDevice JSON under "device".
            AppHost.call("POST", "ext/wifi_plug/add", new WifiPlugAddRequest(device.getMacAddress(), name, xDevice.getDeviceId(), xDevice.getMacAddress(), XlinkAgent.deviceToJson(xDevice).toString()));
        }
    }

    /**
     * The user pulls the list down: what the gesture ends in, the list's refresh listener (the
     * spinner animation that calls it at its end does not run here).
     */
    static void pullToRefresh(View list) throws Exception {
        // Reads the private listener by reflection; renaming that field in SwipeRefreshLayout
        // makes this throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) list).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    /** Opens the first row's settings menu with a long press and chooses the item with this title. */
    static void menu(Activity main, int title) {
        // Only the first laid-out row is pressed, so the tests that use this keep their hub first.
        RecyclerView list = main.findViewById(R.id.rv_items);
        list.getChildAt(0).findViewById(R.id.ll_hub_click).performLongClick();
        // The popup's content view is searched for its first ListView, since the list may sit
        // inside wrappers.
        ListView items = find(shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Titles are compared without regard to case, because the adapter text and the string
            // resource may differ in case.
            if (items.getAdapter().getItem(i).toString().equalsIgnoreCase(main.getString(title))) {
                items.performItemClick(null, i, i);
                // Idling lets the dialog the item opens appear before the caller reads
                // ShadowDialog.getLatestDialog().
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when the popup has no item with the title.
        throw new AssertionError("no menu item " + main.getString(title));
    }

    /**
     * Searches depth-first in child order and returns the first view of the type, or null. A
     * non-group view ends the loop at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A Zigbee sensor as a hub reports it. */
    public static JsonObject sensor(String name, String zigbeeMac, int deviceType) {
        // The index and online status are fixed; only the name, MAC and type vary between sensors.
        JsonObject sensor = new JsonObject();
        sensor.addProperty("name", name);
        sensor.addProperty("zigbeeMac", zigbeeMac);
        sensor.addProperty("deviceType", deviceType);
        sensor.addProperty("index", 1);
        sensor.addProperty("onlineStatus", true);
        return sensor;
    }

    /** Each row of the list: its title and state, then each of its devices' name and state. */
    static List<String> rows(Activity main) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.rv_items);
        // Only rows that are laid out have child views; the tall screen set in @Config keeps every
        // row in view.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder(label(list.getChildAt(i)));
            ViewGroup items = list.getChildAt(i).findViewById(R.id.ll_items_container);
            for (int j = 0; j < items.getChildCount(); j++) {
                row.append(" | ").append(label(items.getChildAt(j)));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Returns "-" for a child without a name view. The state is added after a space only when it
     * is visible and not empty, for example "Desk plug Offline".
     */
    private static String label(View item) {
        TextView name = item.findViewById(R.id.tv_item_name);
        TextView state = item.findViewById(R.id.tv_item_state);
        if (name == null) {
            return "-";
        }
        return name.getText() + (state.getVisibility() == View.VISIBLE && state.getText().length() > 0 ? " " + state.getText() : "");
    }
}
