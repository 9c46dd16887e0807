/*
 * Robolectric tests of the Scenes tab and the scene details screen, checking what the cloud stores
 * through SceneRoutes. Before each test, a new user is signed in and Database is reset to a hub, a
 * plug and a door sensor on that hub. Tests either create a scene through the screens, or seed one
 * with cloudHoldsScene and then switch, rename, edit or remove it. After an action, each test
 * polls the cloud and the list together. MainActivity is paused while the details screen is in
 * front and resumed before the list is checked again.
 */
package com.calterel.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.scene.sceneDetails.SceneDetailsActivity;
import com.calterel.services.models.scene.AddSceneRequest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import cloud.HeimanCloud;
import cloud.SceneRoutes;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Scenes tab and the scene definition screen, driven as a user does, against the cloud
 * stand-in: the user has a hub with a door sensor and a plug, stored as the app stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /**
     * The door sensor's id as the cloud knows it, containing the sensor's Zigbee MAC without
     * colons; scenes watch it as their source.
     */
    private static final String SENSOR_ID = "heiman_door_sensor:00158D0000000003/param/alarm";
    /**
     * The plug's id as the cloud knows it, containing its MAC in lower case without colons; scenes
     * send their actions to it.
     */
    private static final String PLUG_ID = "heiman_wifi_plug:aabbcc000002/action/set_config";

    /**
     * The user signed in for this test; SceneRoutes.of reads the scenes the cloud holds for this
     * user.
     */
    private HeimanCloud.User user;
    private ActivityController<MainActivity> main;

    @Before
    public void signedInWithDevices() throws Exception {
        // A random address gives each test a user with no scenes, so heldScene's count of one
        // holds.
        user = AppHost.signIn("scenes-" + UUID.randomUUID() + "@example.com", "secret1");
        // Clearing first means that only the three devices inserted below are offered in the
        // device choosers.
        Database.clear();
        Device hub = new Device(DeviceType.HUB);
        hub.setDeviceId(11);
        hub.setMacAddress("AA:BB:CC:00:00:01");
        hub.setDevicename("Hall hub");
        // Only the hub is marked online here; the plug keeps its default.
        hub.setDeviceOnline(true);
        Database.insertDevice(hub);
        Device plug = new Device(DeviceType.WIFIPLUGM);
        plug.setDeviceId(12);
        plug.setMacAddress("AA:BB:CC:00:00:02");
        plug.setDevicename("Lamp plug");
        Database.insertDevice(plug);
        ZigbeeSensorDevice sensor = new ZigbeeSensorDevice();
        sensor.setName("Front door");
        sensor.setGW_Mac(hub.getMacAddress());
        sensor.setGW_Id(11);
        // This MAC, with its colons removed, is the one embedded in SENSOR_ID.
        sensor.setZigbeeMac("00:15:8D:00:00:00:00:03");
        sensor.setDeviceType(DeviceType.DOORS.getDeviceTypeId());
        sensor.setOnlineStatus(true);
        Database.insertSensor(sensor);
    }

    @After
    public void close() {
        // Tests that pause main without resuming it still take it through stop and destroy.
        if (main != null)
            main.pause().stop().destroy();
    }

    /** MainActivity, switched to its Scenes tab as a tap on the tab does. */
    private MainActivity scenesTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(MainActivity.TAB_SCENES).select();
        // The tab switch is only complete after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_items);
        // The list is laid out at 720 by 1280 on every call, so rows exist as children that
        // getChildAt can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private static String rowText(Activity activity, int row, int id) {
        return ((TextView) list(activity).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A scene the cloud already holds (door opened: plug on), added as the app adds one. */
    private static void cloudHoldsScene(String name) throws Exception {
        // The cloud is called directly with the same request type the app sends; the create test
        // shows such a scene holds condition value 1 and action value 1.
        AppHost.call("POST", "ext/param_watcher/add", new AddSceneRequest(name, SENSOR_ID, PLUG_ID, "power_on", 1, 1));
    }

    private JsonObject heldScene() {
        List<JsonObject> held = SceneRoutes.of(user);
        // Fails unless the cloud holds exactly one scene, so the tests also notice duplicates.
        assertEquals(1, held.size());
        return held.get(0);
    }

    private static JsonObject heldAction(JsonObject scene) {
        // The first action run when the first condition starts.
        return scene.getAsJsonObject("definition").getAsJsonArray("conditions").get(0).getAsJsonObject()
                .getAsJsonArray("actions_start").get(0).getAsJsonObject();
    }

    private static void chooseDevice(String name) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView devices = dialog.getCustomView().findViewById(R.id.deviceListView);
        // Rows are built from the adapter instead of read from the ListView, so the dialog does
        // not need to be laid out; an AssertionError is thrown when no name matches.
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            if (((TextView) row.findViewById(R.id.tv_item_name)).getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no device " + name);
    }

    @Test
    public void createsASceneFromASensorStateAndAPlugAction() throws Exception {
        MainActivity activity = scenesTab();
        activity.findViewById(R.id.fab_add).performClick();
        MaterialDialog nameDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        nameDialog.getInputEditText().setText("Door light");
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // main is paused as it would be behind the details screen; the resume further down is what
        // makes its list show the new scene.
        main.pause();
        // The next activity started within 1000 ms must be the details screen.
        Activity details = AppHost.next(1000);
        assertTrue(details instanceof SceneDetailsActivity);

        details.findViewById(R.id.addReasonButton).performClick();
        chooseDevice("Front door");
        details.findViewById(R.id.setReasonButton).performClick();
        AppHost.clickPopupItem(details.getString(R.string.label_alert_doors_open));
        details.findViewById(R.id.addActionButton).performClick();
        chooseDevice("Lamp plug");
        details.findViewById(R.id.setActionButton).performClick();
        AppHost.clickPopupItem(details.getString(R.string.label_info_turn_on));
        details.findViewById(R.id.buttonSave).performClick();
        // The screen finishes on its own after a successful save, so this wait also shows that the
        // save went through.
        AppHost.waitFor(details::isFinishing);

        JsonObject definition = heldScene().getAsJsonObject("definition");
        assertEquals("Door light", definition.get("name").getAsString());
        assertEquals(SENSOR_ID, definition.getAsJsonObject("source").get("id").getAsString());
        // The door-open choice is stored as condition value 1.
        assertEquals(1, definition.getAsJsonArray("conditions").get(0).getAsJsonObject().getAsJsonObject("condition").get("value").getAsInt());
        JsonObject action = heldAction(heldScene());
        assertEquals(PLUG_ID, action.get("id").getAsString());
        assertEquals("power_on", action.getAsJsonObject("args").get("name").getAsString());
        assertEquals(1, action.getAsJsonObject("args").get("value").getAsInt());

        main.resume();
        AppHost.waitFor(() -> list(activity).getChildCount() == 1);
        assertEquals("Door light", rowText(activity, 0, R.id.sceneName));
        // A newly created scene is listed as on.
        assertEquals(activity.getString(R.string.label_scene_status_on), rowText(activity, 0, R.id.sceneStatusText));
    }

    @Test
    public void switchesASceneOffInTheListAndOnInItsScreen() throws Exception {
        cloudHoldsScene("Door light");
        MainActivity activity = scenesTab();
        AppHost.waitFor(() -> list(activity).getChildCount() == 1);

        list(activity).getChildAt(0).findViewById(R.id.switch_status).performClick();
        // The cloud's active flag and the row's text are checked together, because either one may
        // change first.
        AppHost.waitFor(() -> !heldScene().get("active").getAsBoolean()
                && rowText(activity, 0, R.id.sceneStatusText).equals(activity.getString(R.string.label_scene_status_off)));
        assertFalse(((Switch) list(activity).getChildAt(0).findViewById(R.id.switch_status)).isChecked());

        list(activity).getChildAt(0).findViewById(R.id.sceneCardConstraintLayout).performClick();
        main.pause();
        Activity details = AppHost.next(1000);
        TextView status = details.findViewById(R.id.sceneStatusTextView);
        // The details screen opens with the state that was set from the list.
        assertEquals(details.getString(R.string.label_scene_status_off), status.getText().toString());
        details.findViewById(R.id.switch1).performClick();
        AppHost.waitFor(() -> heldScene().get("active").getAsBoolean());
        // The label only changes once the cloud holds the scene active again.
        assertEquals(details.getString(R.string.label_scene_status_on), status.getText().toString());
        details.finish();

        // After returning, the list must show the state set on the details screen, not the one it
        // had before.
        main.resume();
        AppHost.waitFor(() -> rowText(activity, 0, R.id.sceneStatusText).equals(activity.getString(R.string.label_scene_status_on)));
    }

    @Test
    public void switchingASceneWithoutTheNetworkSaysSo() throws Exception {
        cloudHoldsScene("Hall light");
        MainActivity activity = scenesTab();
        AppHost.waitFor(() -> list(activity).getChildCount() == 1);
        list(activity).getChildAt(0).findViewById(R.id.sceneCardConstraintLayout).performClick();
        main.pause();
        Activity details = AppHost.next(1000);

        // The cloud is put offline only for the click; the finally block brings it back online
        // even if no dialog appears.
        AppHost.cloud().offline(true);
        try {
            details.findViewById(R.id.switch1).performClick();
            AppHost.awaitDialog(details.getString(R.string.lt_error_connection));
        } finally {
            AppHost.cloud().offline(false);
        }
        // The failed switch leaves the cloud's scene active.
        assertTrue(heldScene().get("active").getAsBoolean());
        details.finish();
    }

    @Test
    public void renamesAScene() throws Exception {
        cloudHoldsScene("Door light");
        MainActivity activity = scenesTab();
        AppHost.waitFor(() -> list(activity).getChildCount() == 1);

        list(activity).getChildAt(0).findViewById(R.id.settingsButton).performClick();
        AppHost.clickPopupItem(activity.getString(R.string.label_button_change_name));
        MaterialDialog nameDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        nameDialog.getInputEditText().setText("Porch light");
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();

        AppHost.waitFor(() -> rowText(activity, 0, R.id.sceneName).equals("Porch light"));
        assertEquals("Porch light", heldScene().getAsJsonObject("definition").get("name").getAsString());
        // Renaming keeps the scene's action on the plug.
        assertEquals(PLUG_ID, heldAction(heldScene()).get("id").getAsString());
    }

    @Test
    public void editsTheActionOfAScene() throws Exception {
        cloudHoldsScene("Door light");
        MainActivity activity = scenesTab();
        AppHost.waitFor(() -> list(activity).getChildCount() == 1);

        list(activity).getChildAt(0).findViewById(R.id.sceneCardConstraintLayout).performClick();
        main.pause();
        Activity details = AppHost.next(1000);
        assertEquals("Door light", ((TextView) details.findViewById(R.id.sceneNameTextView)).getText().toString());
        assertEquals("Lamp plug", ((TextView) details.findViewById(R.id.actionDeviceNameTextView)).getText().toString());
        details.findViewById(R.id.setActionButton).performClick();
        AppHost.clickPopupItem(details.getString(R.string.label_info_turn_off));
        details.findViewById(R.id.buttonSave).performClick();
        // Turning the plug off is stored as action value 0.
        AppHost.waitFor(() -> heldAction(heldScene()).getAsJsonObject("args").get("value").getAsInt() == 0);
        details.finish();

        main.resume();
        AppHost.waitFor(() -> list(activity).getChildCount() == 1);
        list(activity).getChildAt(0).findViewById(R.id.sceneCardConstraintLayout).performClick();
        // A freshly opened screen shows the saved off action on its button.
        Activity reopened = AppHost.next(1000);
        assertEquals(details.getString(R.string.label_info_turn_off),
                ((TextView) reopened.findViewById(R.id.setActionButton)).getText().toString());
    }

    @Test
    public void removesAScene() throws Exception {
        cloudHoldsScene("Door light");
        MainActivity activity = scenesTab();
        AppHost.waitFor(() -> list(activity).getChildCount() == 1);

        list(activity).getChildAt(0).findViewById(R.id.settingsButton).performClick();
        AppHost.clickPopupItem(activity.getString(R.string.label_button_remove_device));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Both the cloud and the list must be empty before the empty view is checked.
        AppHost.waitFor(() -> SceneRoutes.of(user).isEmpty() && list(activity).getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void savingWithoutANameOrAnActionShowsTheScreensMessage() throws Exception {
        MainActivity activity = scenesTab();
        activity.findViewById(R.id.fab_add).performClick();
        MaterialDialog nameDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        nameDialog.getInputEditText().setText("");
        // An empty name keeps the positive button disabled, so a scene cannot be started without a
        // name.
        assertFalse(nameDialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        nameDialog.getInputEditText().setText("Door light");
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        main.pause();
        Activity details = AppHost.next(1000);

        details.findViewById(R.id.addReasonButton).performClick();
        chooseDevice("Front door");
        details.findViewById(R.id.setReasonButton).performClick();
        AppHost.clickPopupItem(details.getString(R.string.label_alert_doors_open));
        // the plug is chosen, but not what it does: its button still shows the unset label
        details.findViewById(R.id.addActionButton).performClick();
        chooseDevice("Lamp plug");
        details.findViewById(R.id.buttonSave).performClick();

        MaterialDialog message = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(details.getString(R.string.error_scene_save), message.getTitleView().getText().toString());
        // The refused save sends no scene to the cloud.
        assertTrue(SceneRoutes.of(user).isEmpty());
    }
}
