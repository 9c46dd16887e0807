package com.calterel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputLayout;

import com.calterel.ui.authorization.signin.SignInActivity;

import cloud.HeimanCloud;
import cloud.OgemrayCloud;
import plug.WeconnPlug;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The host's part of starting the app under Robolectric: the stand-ins on 127.0.0.1, the launcher
 * activity, and each activity that the app itself starts after it.
 */
public final class AppHost {

    private static HeimanCloud cloud;
    private static WeconnPlug plug;
    private static OgemrayCloud ogemray;

    private AppHost() {
    }

    /** Starts the stand-ins once per JVM and points the app's settings at them. */
    public static synchronized HeimanCloud cloud() throws IOException {
        if (cloud == null) {
            cloud = HeimanCloud.start();
        } else {
            System.setProperty(HeimanCloud.URL_PROPERTY, cloud.url());
        }
        return cloud;
    }

    /**
     * Starts one Weconn plug stand-in (MAC aa:bb:cc:00:00:01) once per JVM and points the app's
     * plug settings (search host, plug port, TFTP port) at this machine.
     */
    public static synchronized WeconnPlug plug() throws IOException {
        if (plug == null) {
            plug = WeconnPlug.start("aa:bb:cc:00:00:01");
        } else {
            plug.point();
        }
        return plug;
    }

    /**
     * Creates the manifest's content providers as Android does when the app's process starts
     * (Robolectric leaves that out): Firebase's init provider initialises FirebaseApp.
     */
    public static void installProviders() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Starts the Weconn plugs' statistics service stand-in once per JVM and points the app's second
     * base URL (ogemray.url) at it.
     */
    public static synchronized OgemrayCloud ogemray() throws IOException {
        if (ogemray == null) {
            ogemray = OgemrayCloud.start();
        } else {
            ogemray.point();
        }
        return ogemray;
    }

    /** Starts an activity as the system would for this intent (create, start, resume, visible). */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        clicksEnabled();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * ButterKnife's click handlers take one click until a task on the main looper enables them
     * again; Robolectric drops the looper's tasks between tests, so a test that ends right after a
     * click would leave every later test's clicks ignored.
     */
    private static void clicksEnabled() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the main looper run for up to maxMillis and returns the first activity that the app
     * starts meanwhile, started as the system would; null if it starts none.
     */
    public static Activity next(long maxMillis) throws ClassNotFoundException {
        for (long waited = 0; waited <= maxMillis; waited += 100) {
            Intent intent = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /**
     * Waits until the app finishes finished (an activity it started from caller), then goes back
     * as the system does: finished closes (paused, stopped, destroyed, its windows gone), caller
     * pauses, gets the result and resumes. The wait runs the main looper task by task, since the
     * closing screen may keep animating (a loading dialog) until it is destroyed; fails after 30 s.
     */
    public static void returnTo(Activity caller, Activity finished) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!finished.isFinishing()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        controller(finished).pause().stop().destroy();
        ActivityController<Activity> controller = controller(caller);
        controller.pause();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        controller.resume();
    }

    /** A controller for an activity that is already running (ActivityController.of would attach it again). */
    private static ActivityController<Activity> controller(Activity activity) {
        return ReflectionHelpers.callConstructor(ActivityController.class,
                ReflectionHelpers.ClassParameter.from(Activity.class, activity),
                ReflectionHelpers.ClassParameter.from(Intent.class, activity.getIntent()));
    }

    /**
     * Runs the main looper until the app starts an activity and returns its intent without
     * starting it; fails after 30 s.
     */
    public static Intent awaitStarted() throws InterruptedException {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Taps the view and lets one frame pass. Meant with ShadowChoreographer.setPaused(true): a
     * layout pass holds back the looper's other tasks (ButterKnife's re-enabling of clicks too)
     * until its frame comes, and frames come only as the clock goes on.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** Which screen is shown, with the text of its visible views. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("SCREEN " + activity.getClass().getSimpleName() + "\n");
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The text of the visible views under a root view, e.g. a dialog's window. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the activity's window. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lets the main looper run, its clock going on with the real one (where the app observes its Rx
     * work), and the app's background work go on until the condition holds; fails after 30 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        if (!idleUntil(condition, Duration.ofMillis(50), 50, 30000)) {
            throw new AssertionError("timed out waiting for the app");
        }
    }

    /**
     * Rounds of: the main looper's clock moves on by step and what comes due runs, the condition
     * is checked, sleepMillis of real time pass for the app's background work; up to maxMillis.
     * Returns the condition's last value.
     */
    private static boolean idleUntil(BooleanSupplier condition, Duration step, long sleepMillis, long maxMillis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + maxMillis; ; Thread.sleep(sleepMillis)) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    /** Opens an account at the stand-in, as the app's registration does (POST v2/user_register). */
    public static void register(String email, String password) throws IOException {
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", password);
        call("POST", "v2/user_register", account);
    }

    /** Signs in through the sign-in screen and returns the screen the app opens next (null if none). */
    public static Activity signInOnScreen(String email, String password) throws Exception {
        Activity screen = start(new Intent(ApplicationProvider.getApplicationContext(), SignInActivity.class));
        ((TextInputLayout) screen.findViewById(R.id.til_login)).getEditText().setText(email);
        ((TextInputLayout) screen.findViewById(R.id.til_password)).getEditText().setText(password);
        screen.findViewById(R.id.bt_sign_in).performClick();
        return started(30000);
    }

    /** Waits up to maxMillis for the app (and its background work) to start an activity, and starts it as the system would. */
    public static Activity started(long maxMillis) throws Exception {
        Intent[] intent = new Intent[1];
        waitFrames(() -> (intent[0] = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity()) != null, maxMillis);
        return intent[0] == null ? null : start(intent[0]);
    }

    /**
     * Like waitFor, but the main looper's clock moves on by one frame each round (for screens
     * whose work waits on animation frames), up to maxMillis; returns the condition's last value.
     */
    public static boolean waitFrames(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        return idleUntil(condition, ShadowChoreographer.getFrameDelay(), 20, maxMillis);
    }

    /**
     * As waitFor, while the main looper's clock runs on (four times as fast as real time), so that
     * the app's timers (postDelayed: polls, scans, time-outs) fire as the condition is awaited;
     * fails after 15 s. Meant with ShadowChoreographer.setPaused(true), under which frames too come
     * only as the clock goes on.
     */
    public static void waitWithClock(BooleanSupplier condition) throws InterruptedException {
        if (!idleUntil(condition, Duration.ofMillis(200), 50, 15000)) {
            throw new AssertionError("timed out waiting for the app");
        }
    }

    /** The app's dialog with this text, once it shows (dialogs open when the presenter's Rx work ends). */
    public static MaterialDialog awaitDialog(String content) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().equals(content));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Steps of a test that run while the app's background work waits. */
    public interface HeldSteps {
        void run(TestScheduler io) throws Exception;
    }

    /**
     * Runs the steps with the app's Rx work on Schedulers.io() held back (it runs only when a step
     * triggers io), then lets it run and its answers reach the main thread for a second. Returns
     * what the app's callbacks threw on the main thread, which a device would report as a crash.
     */
    public static List<Throwable> crashesAfter(HeldSteps steps) throws Exception {
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run(io);
            io.triggerActions();
            // a second, so the frames that hold back the main looper's other tasks come too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            RxJavaHooks.reset();
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        return crashes;
    }

    /**
     * Lets the main looper run, without moving its clock, until the app's Rx work on
     * Schedulers.io() is done: no io thread busy and nothing due on the main looper, three checks in
     * a row; fails after 30 s.
     */
    public static void waitForIo() throws InterruptedException {
        int[] quiet = {0};
        waitFor(() -> {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().startsWith("RxIoScheduler-") && thread.getState() != Thread.State.WAITING
                        && thread.getState() != Thread.State.TIMED_WAITING) {
                    busy = true;
                }
            }
            quiet[0] = busy ? 0 : quiet[0] + 1;
            return quiet[0] >= 3;
        });
    }

    /**
     * Registers a user with the cloud that heiman.url names and signs in as SignInPresenter does:
     * user_auth, then the session values stored in App; returns the account at the shared
     * stand-in (null when heiman.url names another).
     */
    public static HeimanCloud.User signIn(String email, String password) throws IOException, InterruptedException {
        // an earlier test's calls still on their way read App's session when they are sent: a call
        // sent with none would be refused and refresh this session's token
        waitForIo();
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", password);
        call("POST", "v2/user_register", account);
        JsonObject login = JsonParser.parseString(call("POST", "v2/user_auth", account)).getAsJsonObject();
        long now = System.currentTimeMillis();
        App.setUpdatedToken(now);
        App.setExpireToken(now + login.get("expire_in").getAsLong() * 1000);
        App.setAccessToken(login.get("access_token").getAsString());
        App.setRefreshToken(login.get("refresh_token").getAsString());
        App.setAppid(login.get("user_id").getAsInt());
        App.setNotifsEnabled(true);
        App.setAuth(login.get("authorize").getAsString());
        if (!email.equals(App.getUserEmail())) {
            App.setPreviousUpdatedData(0);
            App.removeAllUpdatedData();
            com.calterel.services.database.Database.clear();
        }
        App.setUserEmail(email);
        App.setUserLogin(email);
        return cloud != null ? cloud.user(email) : null;
    }

    /**
     * Sends one request to the cloud that heiman.url names, as the signed-in app would (its
     * Access-Token; the body is JSON text, or one of the app's request models written by Gson); returns
     * the reply's text and throws for an error status.
     */
    public static String call(String method, String path, Object body) throws IOException {
        String base = System.getProperty(HeimanCloud.URL_PROPERTY);
        HttpURLConnection connection = (HttpURLConnection) new URL((base != null ? base : cloud().url()) + path).openConnection();
        connection.setRequestMethod(method);
        if (App.getAccessToken() != null) {
            connection.setRequestProperty("Access-Token", App.getAccessToken());
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((body instanceof String ? (String) body : new Gson().toJson(body)).getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
        }
        String reply = new String(text.toByteArray(), StandardCharsets.UTF_8);
        if (code >= 300) {
            throw new IOException(method + " " + path + ": " + code + " " + reply);
        }
        return reply;
    }

    /**
     * The phone as the pairing wizard needs it: location permission granted, location on, and on
     * the Wi-Fi network ssid (connection info, active network, and the sticky connectivity
     * broadcast a receiver gets when it registers).
     */
    public static void phoneOnWifi(String ssid) {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(true);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Clicks the item with this title in the popup menu (androidx PopupMenu) shown last, as a tap
     * on its row does.
     */
    public static void clickPopupItem(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = findList(windows.getRootView(names[i]));
            if (list == null) {
                continue;
            }
            for (int position = 0; position < list.getAdapter().getCount(); position++) {
                Object item = list.getAdapter().getItem(position);
                if (item instanceof MenuItem && title.contentEquals(((MenuItem) item).getTitle())) {
                    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup menu item " + title);
    }

    /**
     * Taps the row with this text in the list of the MaterialDialog shown last, as a person does.
     */
    public static void chooseDialogItem(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup list = dialog.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(com.afollestad.materialdialogs.R.id.md_title);
            if (title != null && text.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog item " + text);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
