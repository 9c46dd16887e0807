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

import cloud.HeimanCloud;
import plug.WeconnPlug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * The host's part of starting the app under Robolectric: the stand-ins on 127.0.0.1, the launcher
 * activity, and each activity that the app itself starts after it.
 */
public final class AppHost {

    private static HeimanCloud cloud;
    private static WeconnPlug plug;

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
