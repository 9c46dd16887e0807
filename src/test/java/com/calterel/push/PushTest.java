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

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import cloud.HeimanCloud;

import com.calterel.App;
import com.calterel.AppHost;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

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
    private static final String SENSOR_NAME = "Kitchen smoke";
    private static final String ALARM_DATE = "2024-03-01 10:15:00";
    private static final String MESSAGE_ID = "-temp-" + HUB_ID + "-" + ALARM_DATE;

    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.cloud();
    }

    @Before
    public void storeHubAndSensor() {
        // The dialog's pulse never ends: frames run only as far as the test lets time pass.
        ShadowChoreographer.setPaused(true);
        Database.clear();
        Device hub = new Device(DeviceType.HUB);
        hub.setDeviceId(HUB_ID);
        hub.setMacAddress(HUB_MAC);
        hub.setDevicename("Home hub");
        hub.setDeviceOnline(true);
        Database.insertDevice(hub);

        ZigbeeSensorDevice sensor = new ZigbeeSensorDevice();
        sensor.setName(SENSOR_NAME);
        sensor.setGW_Mac(HUB_MAC);
        sensor.setGW_Id(HUB_ID);
        sensor.setZigbeeMac(SENSOR_MAC);
        sensor.setDeviceType(DeviceType.SMOKE.getDeviceTypeId());
        sensor.setIndex(1);
        Database.insertSensor(sensor);
    }

    @After
    public void closeMainScreen() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void smokeAlarmOverTheMainScreenShowsTheFullScreenDialog() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();

        deliver(smokeAlarm());

        Alarm stored = Database.getAlarm(MESSAGE_ID);
        assertEquals("ALRMING_20", stored.getBody_loc_key());
        assertEquals("[\"" + ALARM_DATE + "\"]", stored.getBody_loc_args());
        AppHost.waitFor(() -> alarmDialogText().contains(SENSOR_NAME));
    }

    @Test
    public void smokeAlarmWithNoScreenPostsANotificationWhoseDismissalMarksItSeen() throws Exception {
        App.setActivity(null); // no screen is shown
        deliver(smokeAlarm());

        assertTrue(Database.getAlarm(MESSAGE_ID).isNew());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(SENSOR_NAME));
        posted.get(0).deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Database.getAlarm(MESSAGE_ID).isNew());
        assertTrue(App.alarmsToShow.isEmpty());
    }

    @Test
    public void sensorRemovedPushRemovesTheSensor() {
        Bundle message = new Bundle();
        message.putString("bodyLocKey", "SILENT_PUSH");
        message.putString("bodyLocArgs", "[]");
        message.putString("type", "sensor_removed");
        message.putString("deviceID", String.valueOf(HUB_ID));
        message.putString("zigbeeMac", SENSOR_MAC);
        deliver(message);

        assertNull(Database.getSensor(SENSOR_MAC));
        assertTrue(Database.getSensors(HUB_MAC).isEmpty());
    }

    @Test
    public void alarmForADeviceNotStoredIsIgnored() {
        Bundle message = smokeAlarm();
        message.putString("deviceID", "8");
        deliver(message);

        assertNull(Database.getAlarm("-temp-8-" + ALARM_DATE));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void tokenRefreshSendsThePushTokenToTheCloud() throws Exception {
        AppHost.installProviders();
        HeimanCloud.User user = AppHost.signIn("push@example.com", "secret1");

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        Intent registration = shadowOf((Application) context()).getNextStartedService();
        Robolectric.buildIntentService(FCMRegistrationIntentService.class, registration).create().handleIntent();

        AppHost.waitFor(App::isGCMTokenSent);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.pushToken);
    }

    /** The text of the full-screen alarm dialog while it is shown over the main screen. */
    private String alarmDialogText() {
        DialogFragment dialog = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(AlarmFullscreenDialog.TAG);
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return "";
        }
        return AppHost.describe(dialog.getDialog().getWindow().getDecorView());
    }

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    private static Bundle smokeAlarm() {
        Bundle message = new Bundle();
        message.putString("bodyLocKey", "ALRMING_20");
        message.putString("bodyLocArgs", "[\"" + ALARM_DATE + "\"]");
        message.putString("deviceID", String.valueOf(HUB_ID));
        message.putString("zigbeeMac", SENSOR_MAC);
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", SENSOR_NAME);
        return message;
    }

    private static void deliver(Bundle message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
    }
}
