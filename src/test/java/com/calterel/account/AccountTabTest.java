/*
 * Robolectric tests of the main screen's Account tab, each run by a newly registered user whom
 * accountTab registers, marks past get-started, signs in on screen and moves to the tab. Each
 * action clicks a view and then waits on frames until its result appears: a newer MaterialDialog,
 * a dialog fragment, or an activity that AppHost reports as started. Results are checked on screen
 * and also in the cloud object from AppHost.cloud(), which holds each user's password and push
 * token. Each test registers its own email address.
 */
package com.calterel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.ui.authorization.AuthorizationActivity;
import com.calterel.ui.common.WebViewActivity;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.splash.AnimatedSplashActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import cloud.HeimanCloud;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /**
     * Set once for the class in standIns; tests read and change user records through user(email),
     * such as password and pushToken.
     */
    private static HeimanCloud cloud;

    @BeforeClass
    public static void standIns() throws Exception {
        cloud = AppHost.cloud();
    }

    /** Frames follow the clock, so that an endless animation (a loading view) cannot keep the looper busy. */
    @Before
    public void framesByClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** A signed-in user's main screen on its Account tab. */
    private static Activity accountTab(String email, String password) throws Exception {
        // Get-started is marked finished before the on-screen sign-in, because the assertion below
        // expects the sign-in to end on MainActivity.
        AppHost.register(email, password);
        App.setGetStartedFinished(true);
        Activity main = AppHost.signInOnScreen(email, password);
        assertTrue(main instanceof MainActivity);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Clicking the tab's own view selects it as a tap would; TAB_ACCOUNT is used as the tab's
        // position in the TabLayout.
        tabs.getTabAt(MainActivity.TAB_ACCOUNT).view.performClick();
        // The version line shows that the Account page is laid out before any card is clicked; the
        // expected text is the label string followed by ": 1.0".
        assertEquals(main.getString(R.string.label_info_app_version) + ": 1.0", ((TextView) main.findViewById(R.id.tv_app_version)).getText().toString());
        return main;
    }

    /** Clicks the view and returns the message dialog that it leads to, once it shows. */
    private static MaterialDialog click(View view) throws InterruptedException {
        // The dialog showing before the click is kept so the wait ignores it, for example the form
        // itself when its positive button is the view clicked.
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        // The wait asks for a newer MaterialDialog that is showing, for up to 30 s. Its result is
        // not checked here, so a timeout shows up only in the cast below or in the caller's
        // assertions.
        AppHost.waitFrames(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * field is the id of a TextInputLayout inside the dialog's custom view; the text goes into
     * that layout's EditText.
     */
    private static void type(MaterialDialog dialog, int field, String text) {
        ((TextInputLayout) dialog.getCustomView().findViewById(field)).getEditText().setText(text);
    }

    @Test
    public void changedEmailSignsIn() throws Exception {
        Activity main = accountTab("before@example.com", "secret1");

        MaterialDialog form = click(main.findViewById(R.id.cv_change_email));
        type(form, R.id.til_email, "after@example.com");
        MaterialDialog done = click(form.getActionButton(DialogAction.POSITIVE));
        assertEquals(main.getString(R.string.label_info_login_changed), done.getContentView().getText().toString());
        assertFalse(form.isShowing());

        // The old address no longer finds a user, so the account was renamed and not copied; the
        // password stays secret1 for the sign-in below.
        assertNull(cloud.user("before@example.com"));
        assertTrue(AppHost.signInOnScreen("after@example.com", "secret1") instanceof MainActivity);
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() throws Exception {
        Activity main = accountTab("password@example.com", "secret1");

        MaterialDialog form = click(main.findViewById(R.id.cv_change_password));
        type(form, R.id.til_password_old, "wrong99");
        type(form, R.id.til_password_new, "secret2");
        // A wrong old password brings up an error dialog while the form stays open, and the stored
        // password stays secret1.
        MaterialDialog error = click(form.getActionButton(DialogAction.POSITIVE));
        assertEquals(main.getString(R.string.error_invalid_old_password), error.getContentView().getText().toString());
        assertEquals("secret1", cloud.user("password@example.com").password);

        // Only the error is dismissed, so the form keeps "secret2" as the new password and only
        // the old one is typed again.
        error.dismiss();
        type(form, R.id.til_password_old, "secret1");
        MaterialDialog done = click(form.getActionButton(DialogAction.POSITIVE));
        assertEquals(main.getString(R.string.label_info_password_changed), done.getContentView().getText().toString());
        assertTrue(AppHost.signInOnScreen("password@example.com", "secret2") instanceof MainActivity);
    }

    @Test
    public void offersOpenInTheWebView() throws Exception {
        Activity main = accountTab("offers@example.com", "secret1");

        // The fragment keeps the offers card hidden; its click handler is what opens the page.
        main.findViewById(R.id.cv_offers).performClick();
        // Waits up to 1 s for the activity that the click starts.
        Activity web = AppHost.started(1000);
        assertTrue(web instanceof WebViewActivity);
        assertEquals(main.getString(R.string.label_button_offers), ((WebViewActivity) web).getSupportActionBar().getTitle());
        WebView page = web.findViewById(R.id.webview);
        // The activity must have loaded the offers page into its WebView, as the shadow records
        // it.
        assertEquals("https://offers.example/app/oferty", shadowOf(page).getLastLoadedUrl());
    }

    private static Dialog openRating(FragmentActivity main) throws InterruptedException {
        main.findViewById(R.id.cv_rate_app).performClick();
        // The rating dialog fragment is added under the tag "MainActivity"; the wait lasts until
        // the fragment manager has it.
        AppHost.waitFrames(() -> main.getSupportFragmentManager().findFragmentByTag("MainActivity") != null, 1000);
        // Its Dialog is returned so the test can reach the views inside it.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity")).getDialog();
    }

    @Test
    public void ratingDialogOpensAndCloses() throws Exception {
        FragmentActivity main = (FragmentActivity) accountTab("rating@example.com", "secret1");

        Dialog later = openRating(main);
        assertTrue(later.isShowing());
        // "Later" only closes the dialog; the next openRating shows a new one.
        later.findViewById(R.id.tv_rating_later).performClick();
        AppHost.waitFrames(() -> !later.isShowing(), 1000);
        assertFalse(later.isShowing());

        // Send waits for a rating, then opens the store page and closes.
        Dialog rate = openRating(main);
        View send = rate.findViewById(R.id.rating_send);
        // Send is disabled until a rating is set on the RatingBar.
        assertFalse(send.isEnabled());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        send.performClick();
        // The store page is the next intent the activity started: a VIEW intent whose data ends
        // with "id=" and the app's package name.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + main.getPackageName()));
        AppHost.waitFrames(() -> !rate.isShowing(), 1000);
        assertFalse(rate.isShowing());
    }

    @Test
    public void logoutReturnsToTheSplashAndTheNextStartAsksForSignIn() throws Exception {
        Activity main = accountTab("logout@example.com", "secret1");
        // A push token is put on the user so that the test can see logout clear it at the cloud.
        cloud.user("logout@example.com").pushToken = "push-token";

        // The logout card first asks for confirmation; its positive button starts the logout.
        click(main.findViewById(R.id.cv_logout)).getActionButton(DialogAction.POSITIVE).performClick();
        Activity splash = AppHost.started(30000);
        assertTrue(splash instanceof AnimatedSplashActivity);
        assertTrue(main.isFinishing());
        assertNull(cloud.user("logout@example.com").pushToken);
        assertNull(App.getAccessToken());
        // Logout also drops the access token and empties the local device table.
        assertTrue(Database.getDevices().isEmpty());

        // The splash moves on by itself to the sign-in screen, and no other activity starts in the
        // 3 s after it, so the app stops there with the login button shown.
        Activity authorization = AppHost.next(10000);
        assertTrue(authorization instanceof AuthorizationActivity);
        assertNull(AppHost.next(3000));
        assertEquals(View.VISIBLE, authorization.findViewById(R.id.bt_login).getVisibility());
    }
}
