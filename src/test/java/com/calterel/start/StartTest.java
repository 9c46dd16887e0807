/*
 * Robolectric tests that start the app from AnimatedSplashActivity and check which screen follows
 * it. The result depends on the session tokens stored through App and on the get-started flag.
 * setUp calls AppHost.cloud() and keeps the application context, whose shadow reports which
 * activities were started. startFromSplash launches the splash and returns the screen it opens.
 * storeToken writes a session whose expiry is offset from the current time.
 */
package com.calterel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.calterel.App;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.ui.authorization.AuthorizationActivity;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.splash.AnimatedSplashActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The start as AppLauncher does it: the splash, then the authorization screen or past it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Read through shadowOf to take the next started intent; a null result means nothing was
     * launched.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.cloud();
        app = ApplicationProvider.getApplicationContext();
    }

    @Test
    public void splashLeadsToAuthorization() throws Exception {
        Activity auth = startFromSplash();
        assertEquals(AuthorizationActivity.class, auth.getClass());
        AppHost.waitFor(() -> auth.findViewById(R.id.bt_login).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.bt_register).getVisibility());
    }

    @Test
    public void storedTokenSkipsAuthorizationWhileValid() throws Exception {
        // The session expires an hour after now, so it counts as valid for the whole test.
        storeToken(3600);
        Activity auth = startFromSplash();
        // With a valid token but the get-started flag not yet set, the splash-opened screen
        // forwards to GetStartedActivity and finishes itself.
        assertEquals(GetStartedActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertTrue(auth.isFinishing());

        // With the flag set, the same valid token leads straight to MainActivity on the next
        // start.
        App.setGetStartedFinished(true);
        startFromSplash();
        assertEquals(MainActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());

        // This expiry lies a minute in the past, so the authorization screen shows its login
        // button and stays open.
        storeToken(-60);
        Activity stays = startFromSplash();
        AppHost.waitFor(() -> stays.findViewById(R.id.bt_login).getVisibility() == View.VISIBLE);
        assertFalse(stays.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        // frames come only as the looper's clock goes on, so the animation is still running below
        ShadowChoreographer.setPaused(true);
        ActivityController<AnimatedSplashActivity> splash = Robolectric.buildActivity(AnimatedSplashActivity.class).setup();
        // back pressed while the logo still fades in: the splash closes (its animations cancelled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Five seconds of looper time give any delayed splash step the chance to run; none of them
        // may open a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Stores a session as SignInPresenter does, expiring the given seconds from now. */
    private static void storeToken(int expiresIn) {
        // For expiresIn 3600 the expiry is the update time plus 3,600,000 ms, and for -60 it is
        // 60,000 ms before it.
        Calendar cal = Calendar.getInstance();
        App.setUpdatedToken(cal.getTimeInMillis());
        cal.add(Calendar.SECOND, expiresIn);
        App.setExpireToken(cal.getTimeInMillis());
        App.setAccessToken("access-token");
        App.setRefreshToken("refresh-token");
    }

    /** Starts the launcher activity and returns the screen that the splash opens. */
    private Activity startFromSplash() throws Exception {
        // Waits up to 10000 for the activity that the splash starts and returns it.
        AppHost.start(new Intent(app, AnimatedSplashActivity.class));
        return AppHost.next(10000);
    }
}
