package com.calterel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cloud.HeimanCloud;
import plug.WeconnPlug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    /**
     * Registers a cloud account for email (password "secret1") and signs the app in with it, as
     * the sign-in screen stores the tokens; returns the stand-in's account.
     */
    public static HeimanCloud.User signIn(String email) throws IOException {
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", "secret1");
        App.setAccessToken(null);
        send("POST", "v2/user_register", account.toString());
        JsonObject tokens = JsonParser.parseString(send("POST", "v2/user_auth", account.toString())).getAsJsonObject();
        App.setAccessToken(tokens.get("access_token").getAsString());
        App.setRefreshToken(tokens.get("refresh_token").getAsString());
        return cloud().user(email);
    }

    /**
     * Sends a request to the cloud stand-in as the signed-in app does (with its access token) and
     * returns the reply's body; fails on an error status.
     */
    public static String send(String method, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(cloud().url() + path).openConnection();
        connection.setRequestMethod(method);
        if (App.getAccessToken() != null) {
            connection.setRequestProperty("Access-Token", App.getAccessToken());
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.append(buffer, 0, n);
            }
            return body.toString();
        }
    }

    /**
     * Runs the main looper (where the app observes its Rx work) until the condition holds; fails
     * after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            if (waited > 10000) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
