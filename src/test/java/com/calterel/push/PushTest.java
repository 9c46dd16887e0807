/*
 * Feeds push messages into MyFirebaseMessagingService and checks what the app does with them:
 * stores alarms, shows the full-screen dialog over MainActivity, posts a notification when no
 * screen is up, removes a sensor, or drops the message. Before each test the database is cleared
 * and one hub with one smoke sensor is stored, and alarm pushes are built as Bundles for that hub.
 * The dialog checks go through the fragment manager and poll with AppHost.waitFor, because the
 * dialog appears after the push returns. The last test runs the token refresh through the two
 * services it starts and waits until the token reaches the signed-in cloud user.
 */
package com.calterel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cloud.HeimanCloud;

import com.calterel.App;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.services.fcm.FCMRegistrationIntentService;
import com.calterel.services.fcm.MyFirebaseInstanceIDService;
import com.calterel.services.fcm.MyFirebaseMessagingService;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.alarmdialog.AlarmFullscreenDialog;
import com.calterel.ui.main.MainActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Pushes delivered to MyFirebaseMessagingService as Firebase delivers them: a RemoteMessage made
 * from the message's bundle (its data keys and, for an alarm, the notification block whose title
 * the cloud sets to the sensor's name).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final int HUB_ID = 7;
    private static final String HUB_MAC = "accf23a1b2c3";
    private static final String SENSOR_MAC = "00158d0001a2b3c4";
    private static final String DOOR_MAC = "00158d0001a2b3d5";
    private static final String SENSOR_NAME = "Kitchen smoke";
    private static final String ALARM_DATE = "2024-03-01 10:15:00";
    /**
     * Stored alarms are looked up by this id: "-temp-", the hub's device id, "-", and then the
     * alarm's date.
     */
    private static final String MESSAGE_ID = "-temp-" + HUB_ID + "-" + ALARM_DATE;

    /**
     * Set only by tests that open the main screen; in the other tests it stays null, and the
     * teardown skips it.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void standIns() throws Exception {
        // Runs once for the class, before any test's setup.
        AppHost.cloud();
    }

    @Before
    public void storeHubAndSensor() {
        // The dialog's pulse never ends: frames run only as far as the test lets time pass.
        ShadowChoreographer.setPaused(true);
        // the dialog's alarm sound: the host's player takes any sound as one second long
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Clearing first makes each test start from the same single hub and sensor, with no alarms
        // left from an earlier test.
        Database.clear();
        Device hub = new Device(DeviceType.HUB);
        hub.setDeviceId(HUB_ID);
        hub.setMacAddress(HUB_MAC);
        hub.setDevicename("Home hub");
        hub.setDeviceOnline(true);
        // The hub is stored online under the id and MAC that every alarm push refers to.
        Database.insertDevice(hub);

        ZigbeeSensorDevice sensor = new ZigbeeSensorDevice();
        sensor.setName(SENSOR_NAME);
        sensor.setGW_Mac(HUB_MAC);
        sensor.setGW_Id(HUB_ID);
        sensor.setZigbeeMac(SENSOR_MAC);
        sensor.setDeviceType(DeviceType.SMOKE.getDeviceTypeId());
        // The sensor is linked to the hub both by the hub's MAC and by its id.
        sensor.setIndex(1);
        Database.insertSensor(sensor);
    }

    @After
    public void closeMainScreen() {
        if (main != null) {
            // The activity is taken through pause, stop and destroy so its state does not carry
            // into the next test.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void smokeAlarmOverTheMainScreenShowsTheFullScreenDialog() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();

        // The activity is already resumed when the push arrives, which selects the dialog path
        // rather than the notification.
        deliver(smokeAlarm());

        Alarm stored = Database.getAlarm(MESSAGE_ID);
        assertEquals("ALRMING_20", stored.getBody_loc_key());
        // The push's body key and argument list are stored exactly as they arrived.
        assertEquals("[\"" + ALARM_DATE + "\"]", stored.getBody_loc_args());
        AppHost.waitFor(() -> alarmDialogText().contains(SENSOR_NAME));
    }

    /** On a phone's screen, where the dialog's list holds more than one row in view. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void alarmsArrivingInARowOverTheMainScreenEachShowAsARowNewestFirst() throws Exception {
        ZigbeeSensorDevice door = new ZigbeeSensorDevice();
        door.setName("Front door");
        door.setGW_Mac(HUB_MAC);
        door.setGW_Id(HUB_ID);
        door.setZigbeeMac(DOOR_MAC);
        door.setDeviceType(DeviceType.DOORS.getDeviceTypeId());
        door.setIndex(2);
        // A second sensor on the same hub, so two different device names can appear in the rows.
        Database.insertSensor(door);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        deliver(smokeAlarm());
        AppHost.waitFor(() -> alarmDialogText().contains(SENSOR_NAME));

        deliver(alarm(DOOR_MAC, "ALRMING_17", "Front door", "2024-03-01 10:16:00"));
        // After two alarms the newest, the door, is at the top.
        AppHost.waitFor(() -> alarmRows().equals(Arrays.asList("Front door", SENSOR_NAME)));
        deliver(alarm(DOOR_MAC, "ALRMING_17", "Front door", "2024-03-01 10:17:00"));
        deliver(alarm(SENSOR_MAC, "ALRMING_20", SENSOR_NAME, "2024-03-01 10:18:00"));

        // Four rows, newest first: the last smoke alarm, the two door alarms, then the first smoke
        // alarm, so repeated alarms from one sensor each get their own row.
        AppHost.waitFor(() -> alarmRows().equals(Arrays.asList(SENSOR_NAME, "Front door", "Front door", SENSOR_NAME)));
    }

    @Test
    public void smokeAlarmWithNoScreenPostsANotificationWhoseDismissalMarksItSeen() throws Exception {
        // With no activity set, the push cannot show a dialog and takes the notification path.
        App.setActivity(null); // no screen is shown
        deliver(smokeAlarm());

        // A notified alarm is stored and marked new until the user deals with it.
        assertTrue(Database.getAlarm(MESSAGE_ID).isNew());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's channel must exist in the manager.
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(SENSOR_NAME));
        // Sending the delete intent acts like the user swiping the notification away.
        posted.get(0).deleteIntent.send();
        // Idling the main looper runs the work the delete intent queued before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Database.getAlarm(MESSAGE_ID).isNew());
        // Dismissing the notification also clears the queue of alarms waiting to be shown.
        assertTrue(App.alarmsToShow.isEmpty());
    }

    @Test
    public void sensorRemovedPushRemovesTheSensor() {
        Bundle message = new Bundle();
        // A silent push carries its action in "type", and the sensor is named by its hub's id and
        // the sensor's MAC.
        message.putString("bodyLocKey", "SILENT_PUSH");
        message.putString("bodyLocArgs", "[]");
        message.putString("type", "sensor_removed");
        message.putString("deviceID", String.valueOf(HUB_ID));
        message.putString("zigbeeMac", SENSOR_MAC);
        deliver(message);

        assertNull(Database.getSensor(SENSOR_MAC));
        // The sensor is removed both by its own MAC and from the hub's list.
        assertTrue(Database.getSensors(HUB_MAC).isEmpty());
    }

    @Test
    public void alarmForADeviceNotStoredIsIgnored() {
        Bundle message = smokeAlarm();
        // Only hub 7 is stored, so an alarm that names device 8 has nothing to attach to.
        message.putString("deviceID", "8");
        deliver(message);

        // Had it been stored, its id would follow the same pattern with 8 in place of the hub id.
        assertNull(Database.getAlarm("-temp-8-" + ALARM_DATE));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** A push without "bodyLocKey" (with or without "bodyLocArgs") is dropped without an exception. */
    @Test
    public void pushWithoutBodyKeyOrArgsIsDropped() {
        Bundle message = new Bundle();
        message.putString("deviceID", String.valueOf(HUB_ID));
        message.putString("zigbeeMac", SENSOR_MAC);
        deliver(message);
        // with args but still no key
        message.putString("bodyLocArgs", "[\"" + ALARM_DATE + "\"]");
        // The same bundle is delivered a second time, now with args added.
        deliver(message);

        assertTrue(Database.getAllAlarms(false).isEmpty());
        // The stored sensor is untouched by the dropped pushes.
        assertNotNull(Database.getSensor(SENSOR_MAC));
    }

    @Test
    public void tokenRefreshSendsThePushTokenToTheCloud() throws Exception {
        AppHost.installProviders();
        HeimanCloud.User user = AppHost.signIn("push@example.com", "secret1");
        // FCM's registration server is the host here: it issues the app a token, which the
        // firebase-iid SDK keeps under its preferences for the app's sender id and the scope "*".
        String token = "fcm-token-" + UUID.randomUUID();
        // The stored entry records the installed versionCode as appVersion.
        int version = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
        JSONObject issued = new JSONObject().put("token", token).put("appVersion", Integer.toString(version)).put("timestamp", System.currentTimeMillis());
        context().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + FirebaseApp.getInstance().getOptions().getGcmSenderId() + "|*", issued.toString()).commit();

        // onTokenRefresh does not send the token itself; it starts the registration service.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Robolectric records started services without running them, so the intent is taken from
        // the shadow application.
        Intent registration = shadowOf((Application) context()).getNextStartedService();
        // Running that intent through the registration service is what sends the token to the
        // cloud.
        Robolectric.buildIntentService(FCMRegistrationIntentService.class, registration).create().handleIntent();

        AppHost.waitFor(App::isGCMTokenSent);
        // The token the cloud user holds is the same one put into the preferences above.
        assertEquals(token, user.pushToken);
    }

    /** The text of the full-screen alarm dialog while it is shown over the main screen. */
    private String alarmDialogText() {
        DialogFragment dialog = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(AlarmFullscreenDialog.TAG);
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            // An empty string makes every contains check false until the dialog is showing.
            return "";
        }
        return AppHost.describe(dialog.getDialog().getWindow().getDecorView());
    }

    /**
     * The device names of the dialog's alarm rows, top to bottom, read as a user scrolls through
     * the list (row 0 is its close-all header).
     */
    private List<String> alarmRows() {
        // The cast assumes the dialog is shown; if it is not, this throws before any row is read.
        RecyclerView list = ((DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(AlarmFullscreenDialog.TAG)).getDialog().findViewById(R.id.rv_list);
        // Keyed by adapter position, so a row seen in several scroll steps is kept once, and the
        // values come out in position order, top to bottom.
        Map<Integer, String> rows = new TreeMap<>();
        // A large negative scroll puts the list at its top, whatever it showed before.
        list.scrollBy(0, -100000);
        // Scrolls 50 pixels at a time; the step runs after each pass, and the loop ends once a
        // pass finds that the list cannot scroll further down.
        for (boolean more = true; more; list.scrollBy(0, 50)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                // Position 0 is the close-all header, which has no device name.
                if (position > 0) {
                    rows.put(position, ((TextView) list.getChildAt(i).findViewById(R.id.tv_item_device_name)).getText().toString());
                }
            }
            more = list.canScrollVertically(1);
        }
        // The list is put back at its top so a later read or check starts from there.
        list.scrollBy(0, -100000);
        return new ArrayList<>(rows.values());
    }

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    private static Bundle smokeAlarm() {
        return alarm(SENSOR_MAC, "ALRMING_20", SENSOR_NAME, ALARM_DATE);
    }

    /** An alarm push of the hub's sensor, as the cloud sends it (the title is the sensor's name). */
    private static Bundle alarm(String sensorMac, String key, String sensorName, String date) {
        Bundle message = new Bundle();
        message.putString("bodyLocKey", key);
        message.putString("bodyLocArgs", "[\"" + date + "\"]");
        message.putString("deviceID", String.valueOf(HUB_ID));
        message.putString("zigbeeMac", sensorMac);
        // The "gcm.n." keys make up the RemoteMessage's notification block, and "gcm.n.title" is
        // read as its title.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", sensorName);
        return message;
    }

    private static void deliver(Bundle message) {
        // Each push gets a newly created service, with onCreate run before the message is handed
        // to it.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
    }
}
