package com.calterel;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.calterel.ui.splash.AnimatedSplashActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): boots the app from its manifest with the stand-ins on 127.0.0.1,
 * starts the launcher activity and follows the activities that the app starts, printing each
 * screen with the text of its visible views and saving a PNG of it under target/.
 * Not a test: `mvn test` skips it; run it with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.cloud();
        AppHost.plug();
    }

    @Test
    public void run() throws Exception {
        // The w360dp-h640dp qualifiers at xhdpi (2x) make every screenshot 720x1280 px.
        Intent launch = new Intent(ApplicationProvider.getApplicationContext(), AnimatedSplashActivity.class);
        Activity screen = AppHost.start(launch);
        // The loop ends when next returns null, that is, when no screen followed within 10 s. n
        // numbers the screens from 1.
        for (int n = 1; screen != null; n++) {
            // Each screen is shown once it has settled: when it starts the next one, or after 10 s.
            Activity following = AppHost.next(10000);
            System.out.print(AppHost.describe(screen));
            // An example name is target/screen-1-AnimatedSplashActivity.png. The number keeps two
            // visits to the same activity from overwriting each other.
            File png = new File("target/screen-" + n + "-" + screen.getClass().getSimpleName() + ".png");
            AppHost.screenshot(screen, png);
            System.out.println("  saved " + png);
            screen = following;
        }
    }
}
