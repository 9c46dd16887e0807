package com.calterel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.calterel.ui.authorization.signin.SignInActivity;
import com.google.android.material.textfield.TextInputLayout;

import cloud.HeimanCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The host's part of starting the app under Robolectric: the stand-ins on 127.0.0.1, the launcher
 * activity, and each activity that the app itself starts after it.
 */
public final class AppHost {

    private static HeimanCloud cloud;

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

    /** Opens an account at the stand-in, as the app's registration does (POST v2/user_register). */
    public static void register(String email, String password) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(cloud().url() + "v2/user_register").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) {
            throw new IOException("register " + email + ": " + http.getResponseCode());
        }
    }

    /** Signs in through the sign-in screen and returns the screen the app opens next (null if none). */
    public static Activity signIn(String email, String password) throws Exception {
        Activity screen = start(new Intent(ApplicationProvider.getApplicationContext(), SignInActivity.class));
        ((TextInputLayout) screen.findViewById(R.id.til_login)).getEditText().setText(email);
        ((TextInputLayout) screen.findViewById(R.id.til_password)).getEditText().setText(password);
        screen.findViewById(R.id.bt_sign_in).performClick();
        return started(30000);
    }

    /** Waits up to maxMillis for the app (and its background work) to start an activity, and starts it as the system would. */
    public static Activity started(long maxMillis) throws Exception {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity()) != null, maxMillis);
        return intent[0] == null ? null : start(intent[0]);
    }

    /**
     * Lets the main looper and the app's background work run until the condition holds, up to
     * maxMillis; the main looper's clock moves on by one frame each round.
     */
    public static boolean waitFor(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + maxMillis; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
    }

    /** Starts an activity as the system would for this intent (create, start, resume, visible). */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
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

    /** Which screen is shown, with the text of its visible views. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("SCREEN " + activity.getClass().getSimpleName() + "\n");
        collect(activity.getWindow().getDecorView(), out);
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
}
