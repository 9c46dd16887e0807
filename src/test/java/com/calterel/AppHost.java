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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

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

    /**
     * Runs the main looper until the condition holds (Rx work runs on Schedulers.io() and is
     * observed on the main thread); fails after maxMillis.
     */
    public static void await(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within " + maxMillis + " ms");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the app starts an activity and returns its intent without
     * starting it; fails after maxMillis.
     */
    public static Intent awaitStarted(long maxMillis) throws InterruptedException {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        await(() -> shadowOf(app).peekNextStartedActivity() != null, maxMillis);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Clicks a view and runs the main looper: ButterKnife's click listeners ignore every click
     * until a message posted to the main looper has run.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
