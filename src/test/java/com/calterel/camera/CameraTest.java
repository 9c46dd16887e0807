/*
 * Robolectric tests of a camera shown on the System tab. liveView signs in a user, adds a camera
 * through the app's own cloud call, builds MainActivity, taps the camera's row and waits until the
 * live view reports a LAN connection. Requests sent to the camera are read back from the static
 * log in Camera, which standIns clears before each test. Cloud-side results are read from the
 * device records in the cloud object and local ones from Database. Settings opens from the live
 * view's menu, dialogs are handled through ShadowDialog's latest dialog, and the main looper is
 * idled after each tap.
 */
package com.calterel.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.services.models.heiman.CameraAddRequest;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.system.details.easyn.live.CameraLiveViewActivity;
import com.calterel.ui.system.details.easyn.settings.CameraSettingsActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import cloud.DeviceRoutes;
import cloud.HeimanCloud;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A camera of the user, reached from the System tab: its live view and controls against the TUTK
 * stand-in, its settings (name, password, motion level) against the camera and the cloud stand-in,
 * and its removal.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraTest {

    HeimanCloud cloud;
    /**
     * Kept as a field because settings pauses MainActivity and the removal test resumes it.
     */
    ActivityController<MainActivity> main;

    @Before
    public void standIns() throws Exception {
        cloud = AppHost.cloud();
        // The sent-request log is static, so it is emptied before each test; otherwise it would
        // still hold requests from earlier tests.
        Camera.clearSentIOCtrl();
    }

    /**
     * Signs in a user whose camera (a model 200, with pan/tilt) was added to the cloud, opens the
     * main screen and taps the camera on the System tab.
     */
    private CameraLiveViewActivity liveView(String email, String uid) throws Exception {
        AppHost.signIn(email, "secret1");
        // The camera is added with its uid, user "admin", password "pass1", name "Porch camera"
        // and model 200, before MainActivity is built, so the System tab lists it on first load.
        AppHost.call("POST", "ext/camera/add", new CameraAddRequest(uid, "admin", "pass1", "Porch camera", 200));
        // setup() runs MainActivity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)).setup();
        // camerasRow is checked for null first because the Cameras row is not yet in the list
        // before loading ends.
        AppHost.waitFor(() -> camerasRow() != null && camerasRow().getChildCount() == 1);
        CameraLiveViewActivity live = (CameraLiveViewActivity) open(camerasRow().getChildAt(0).findViewById(R.id.layout_click));
        // The status text "Connected (LAN)" marks the connection as made; tests begin only once it
        // shows.
        AppHost.waitFor(() -> text(live, R.id.tv_status_info).equals("Connected (LAN)"));
        return live;
    }

    /** The devices of the Cameras row on the System tab, or null while it has none. */
    private ViewGroup camerasRow() {
        // The row is found by its visible name "Cameras", looking only at rows attached to the
        // list.
        RecyclerView list = main.get().findViewById(R.id.rv_items);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_item_name)).getText().toString().equals("Cameras")) {
                return row.findViewById(R.id.ll_items_container);
            }
        }
        return null;
    }

    /** Taps the view and returns the screen that the app starts for it. */
    private static Activity open(View view) throws Exception {
        view.performClick();
        // Waits up to 1 s for the activity that the tap starts.
        return AppHost.next(1000);
    }

    /**
     * Taps a view of the screen, checking first that it is shown inside the window (scrolled to, as
     * a user would), then lets the main looper run (ButterKnife takes one tap a frame).
     */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Asks the parents to scroll the view's whole rectangle into sight at once, with no
        // animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view must be shown, with its top and bottom inside the decor view's height, so a
        // control outside the window fails the test instead of being clicked.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not inside the window",
                view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= activity.getWindow().getDecorView().getHeight());
        view.performClick();
        // Idling the main looper runs the work that the click posted before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The IO-control requests sent so far: the type in hex, then the data as little-endian ints. */
    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (Camera.IOCtrl request : Camera.sentIOCtrl()) {
            StringBuilder line = new StringBuilder(Integer.toHexString(request.type));
            // Data is read 4 bytes at a time and a tail shorter than 4 bytes is dropped; 12 bytes
            // give three ints, as in "1001 0,1,5".
            for (int i = 0; i + 4 <= request.data.length; i += 4) {
                // The first int follows the hex type after a space and later ones follow commas.
                line.append(i == 0 ? " " : ",").append(Packet.byteArrayToInt_Little(request.data, i));
            }
            sent.add(line.toString());
        }
        return sent;
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private CameraSettingsActivity settings(CameraLiveViewActivity live) throws Exception {
        // MainActivity is paused before settings opens, and the removal test resumes it
        // afterwards.
        main.pause();
        // Triggers the live view's settings menu item as a tap on it would.
        shadowOf(live).clickMenuItem(R.id.action_settings);
        CameraSettingsActivity settings = (CameraSettingsActivity) AppHost.next(1000);
        // Settings shows "Off" for motion detection, and the tests continue only once it does.
        AppHost.waitFor(() -> text(settings, R.id.tv_motion_detection).equals("Off"));
        return settings;
    }

    private void changePassword(CameraSettingsActivity settings, String old, String changed) {
        tap(settings, R.id.iv_edit_password);
        // The form is the custom view of the dialog that the edit-password icon opened.
        View form = dialog().getCustomView();
        ((TextInputLayout) form.findViewById(R.id.til_password_old)).getEditText().setText(old);
        ((TextInputLayout) form.findViewById(R.id.til_password_new)).getEditText().setText(changed);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Idling runs the click's posted work; callers then wait for its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAddedCameraOpensInLiveViewFromTheSystemTab() throws Exception {
        CameraLiveViewActivity live = liveView("live@camera.test", "CAMLIVE0001");

        assertEquals("Porch camera", text(live, R.id.tv_name));
        assertTrue(live.getCameraConnection().getCamera().isChannelConnected(0));
        assertTrue(AppHost.describe(open(main.get().findViewById(R.id.rv_items).findViewById(R.id.ll_hub_click))).contains("Porch camera"));
    }

    @Test
    public void eachLiveViewControlSendsItsRequest() throws Exception {
        CameraLiveViewActivity live = liveView("controls@camera.test", "CAMCTRL0001");
        Camera.clearSentIOCtrl();

        tap(live, R.id.btn_ptz);
        for (int id : new int[]{R.id.btn_ptz_up, R.id.btn_ptz_down, R.id.btn_ptz_left, R.id.btn_ptz_right,
                R.id.btn_ptz_left_up, R.id.btn_ptz_right_up, R.id.btn_ptz_left_down, R.id.btn_ptz_right_down}) {
            tap(live, id);
            // The 500 ms idle lets each direction tap finish sending before the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        tap(live, R.id.btn_audio);
        tap(live, R.id.btn_audio);
        tap(live, R.id.btn_speaker);
        live.findViewById(R.id.btn_microphone).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        live.findViewById(R.id.btn_microphone).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        tap(live, R.id.btn_image);
        tap(live, R.id.btn_quality);
        AppHost.chooseDialogItem("Low");
        tap(live, R.id.btn_environment);
        AppHost.chooseDialogItem("Outdoor");
        tap(live, R.id.btn_flip_vertical);
        tap(live, R.id.btn_flip_horizontal);

        // The first sixteen entries are two 1001 requests for each of the eight direction taps in
        // the order tapped, the second of each pair having 0 as its middle int. The remaining
        // eight come from the ten later taps and touches, in order.
        assertEquals(Arrays.asList(
                "1001 0,1,5", "1001 0,0,5", "1001 0,2,5", "1001 0,0,5", "1001 0,3,5", "1001 0,0,5", "1001 0,6,5", "1001 0,0,5",
                "1001 0,4,5", "1001 0,0,5", "1001 0,7,5", "1001 0,0,5", "1001 0,5,5", "1001 0,0,5", "1001 0,8,5", "1001 0,0,5",
                "300 0,0", "301 0,0", "350 0,0", "351 0,0", "320 0,4", "360 0,2", "370 0,1", "370 0,3"), sent());
        // Choosing "Low" is also stored for the camera in the database as quality 4, the value
        // sent in the 320 request.
        assertEquals(4, Database.getCameraByUid("CAMCTRL0001").getQuality());
    }

    @Test
    public void settingsChangeTheNamePasswordAndMotionLevel() throws Exception {
        CameraSettingsActivity settings = settings(liveView("settings@camera.test", "CAMSET0001"));
        // The user's only cloud device record is the added camera; its name and info change as the
        // screen saves.
        DeviceRoutes.Device device = cloud.devices.devices("settings@camera.test").get(0);

        tap(settings, R.id.iv_edit);
        dialog().getInputEditText().setText("Garden camera");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Waits until the new name reaches the cloud record, then checks that the screen shows it
        // too.
        AppHost.waitFor(() -> "Garden camera".equals(device.name));
        assertEquals("Garden camera", text(settings, R.id.tv_camera_name));

        changePassword(settings, "pass1", "pass2");
        // The new password must reach the cloud record's info, the screen's message and the local
        // database.
        AppHost.waitFor(() -> device.info.has("password") && device.info.get("password").getAsString().equals("pass2"));
        assertTrue(AppHost.describe(settings).contains("The password has been changed."));
        assertEquals("pass2", Database.getCameraByUid("CAMSET0001").getPwd());

        tap(settings, R.id.cv_alarm_settings);
        AppHost.chooseDialogItem("High");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppHost.waitFor(() -> text(settings, R.id.tv_motion_detection).equals("High"));
        AppHost.waitFor(() -> device.info.has("motionLevel"));
        // "High" is stored at the cloud as motion level 75, and the same 75 goes to the camera in
        // a 324 request.
        assertEquals(75, device.info.get("motionLevel").getAsInt());
        assertTrue(sent().contains("324 0,75"));
        // The 0x332 request carries the old and the new password in two 32-byte fields; trim()
        // drops the NUL padding after each.
        Camera.IOCtrl password = Camera.sentIOCtrl().stream().filter(request -> request.type == 0x332).findFirst().get();
        assertEquals("pass1 pass2", new String(password.data, 0, 32).trim() + " " + new String(password.data, 32, 32).trim());
    }

    /**
     * The screen has no check of its own for an empty new password: it sends it, and the camera
     * takes it. An old password the camera does not confirm shows the screen's error and keeps the
     * stored password, here and at the cloud.
     */
    @Test
    public void aPasswordTheCameraDoesNotConfirmShowsTheError() throws Exception {
        CameraSettingsActivity settings = settings(liveView("password@camera.test", "CAMPWD0001"));

        // A wrong old password shows "Saving failed." and the database keeps pass1.
        changePassword(settings, "wrong", "pass2");
        AppHost.waitFor(() -> AppHost.describe(settings).contains("Saving failed."));
        assertEquals("pass1", Database.getCameraByUid("CAMPWD0001").getPwd());
        // Waits for background calls to finish before checking that the cloud also kept pass1.
        AppHost.waitForIo();
        assertEquals("pass1", cloud.devices.devices("password@camera.test").get(0).info.get("password").getAsString());

        // An empty new password is sent and accepted, leaving an empty password stored locally.
        changePassword(settings, "pass1", "");
        AppHost.waitFor(() -> AppHost.describe(settings).contains("The password has been changed."));
        assertEquals("", Database.getCameraByUid("CAMPWD0001").getPwd());
    }

    @Test
    public void removingTheCameraDropsItFromTheSystemTab() throws Exception {
        CameraLiveViewActivity live = liveView("remove@camera.test", "CAMDEL0001");
        CameraSettingsActivity settings = settings(live);

        tap(settings, R.id.btn_remove);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirmation, settings finishes with a result code.
        AppHost.waitFor(settings::isFinishing);
        // Robolectric does not route the result back by itself, so it is handed to the live view
        // with the intent that started settings; the live view then finishes.
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivityForResult().intent, shadowOf(settings).getResultCode(), null);
        assertTrue(live.isFinishing());
        // Resuming MainActivity reloads the System tab, which with no devices left shows its empty
        // layout.
        main.resume();

        AppHost.waitFor(() -> main.get().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertNull(camerasRow());
        // The camera is gone from the cloud's device list and from the local database.
        assertTrue(cloud.devices.devices("remove@camera.test").isEmpty());
        assertNull(Database.getCameraByUid("CAMDEL0001"));
    }
}
