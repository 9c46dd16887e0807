package com.calterel.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.AppHost;
import com.calterel.R;
import com.calterel.ui.authorization.AuthorizationActivity;
import com.calterel.ui.authorization.register.RegisterActivity;
import com.calterel.ui.authorization.resetpassword.PasswordResetActivity;
import com.calterel.ui.authorization.resetpassword.PasswordResetedActivity;
import com.calterel.ui.authorization.signin.SignInActivity;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import cloud.HeimanCloud;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, each from AuthorizationActivity as a user reaches it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private HeimanCloud cloud;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cloud = AppHost.cloud();
        app = ApplicationProvider.getApplicationContext();
        // frames follow the clock, so that a loading view's endless animation cannot keep the looper busy
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void registerThenSignIn() throws Exception {
        Activity auth = AppHost.start(new Intent(app, AuthorizationActivity.class));
        AppHost.click(auth.findViewById(R.id.bt_register));
        // With maxMillis 0, next checks once, idles 100 ms once and returns null. So it returns
        // only a screen the app started before the call, which the click's frame allows for.
        Activity register = AppHost.next(0);
        type(register, R.id.til_login, "anna@example.com");
        type(register, R.id.til_name, "Anna");
        type(register, R.id.til_password, "secret1");
        AppHost.click(register.findViewById(R.id.bt_register));

        MaterialDialog registered = AppHost.awaitDialog(app.getString(R.string.label_info_registered));
        assertEquals("secret1", cloud.user("anna@example.com").password);
        AppHost.click(registered.getActionButton(DialogAction.POSITIVE));

        Activity signIn = AppHost.next(0);
        assertEquals(SignInActivity.class, signIn.getClass());
        signIn(signIn, "anna@example.com", "secret1");
        // awaitStarted only takes the intent, so GetStartedActivity is never created; the check is
        // on which screen the app asked for.
        assertEquals(GetStartedActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void signInErrors() throws Exception {
        register("ben@example.com", "right12");
        Activity signIn = signInScreen();
        TextInputLayout login = signIn.findViewById(R.id.til_login);
        TextInputLayout password = signIn.findViewById(R.id.til_password);

        // The errors are asserted right after the click's frame, without waiting, so both empty
        // fields must be rejected before any request is sent.
        signIn(signIn, "", "");
        assertEquals(app.getString(R.string.label_error_invalid_email), String.valueOf(login.getError()));
        assertEquals(app.getString(R.string.label_error_invalid_password), String.valueOf(password.getError()));

        signIn(signIn, "ben@example.com", "wrong12");
        AppHost.waitFor(() -> app.getString(R.string.label_error_invalid_email_or_password).equals(String.valueOf(login.getError())));
        // A refused sign-in must leave no session and open no screen.
        assertNull(App.getAccessToken());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void remindThenResetFromTheMailedLink() throws Exception {
        register("cleo@example.com", "old1234");
        Activity signIn = signInScreen();
        AppHost.click(signIn.findViewById(R.id.bt_forgot_password));
        Activity remind = AppHost.next(0);
        type(remind, R.id.til_login, "cleo@example.com");
        AppHost.click(remind.findViewById(R.id.bt_send));
        AppHost.click(AppHost.awaitDialog(app.getString(R.string.label_info_remind_sent)).getActionButton(DialogAction.POSITIVE));
        assertEquals(PasswordResetActivity.class, AppHost.next(0).getClass());

        String code = cloud.user("cleo@example.com").verifyCode;
        Activity reset = AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.smarthome.example/reset/" + code))
                .setClass(app, PasswordResetActivity.class));
        // The reset screen must take the code from the link it was opened with and fill it into
        // the code field.
        assertEquals(code, ((TextInputLayout) reset.findViewById(R.id.til_code)).getEditText().getText().toString());
        type(reset, R.id.til_login, "cleo@example.com");
        type(reset, R.id.til_password, "new1234");
        AppHost.click(reset.findViewById(R.id.bt_send));
        // The app only requests PasswordResetedActivity, so it is started here as the system would
        // start it.
        Activity reseted = AppHost.start(AppHost.awaitStarted());
        assertEquals(PasswordResetedActivity.class, reseted.getClass());
        AppHost.click(reseted.findViewById(R.id.button));

        signIn = AppHost.next(0);
        TextInputLayout login = signIn.findViewById(R.id.til_login);
        // The old password is refused and the new one is accepted, which shows that the reset
        // replaced the stored password.
        signIn(signIn, "cleo@example.com", "old1234");
        AppHost.waitFor(() -> app.getString(R.string.label_error_invalid_email_or_password).equals(String.valueOf(login.getError())));
        signIn(signIn, "cleo@example.com", "new1234");
        assertEquals(GetStartedActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void sessionUpkeep() throws Exception {
        register("dora@example.com", "pass123");
        // With get-started marked done, sign-in is expected to open MainActivity.
        // registerThenSignIn, which does not set this, expects GetStartedActivity.
        App.setGetStartedFinished(true);
        Activity signIn = signInScreen();
        signIn(signIn, "dora@example.com", "pass123");
        Activity main = AppHost.start(AppHost.awaitStarted());
        assertEquals(MainActivity.class, main.getClass());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.TAB_ACCOUNT).select();
        // The account tab's views appear only after the tab is selected and laid out, so
        // changeEmail must wait for cv_change_email.
        AppHost.waitFor(() -> main.findViewById(R.id.cv_change_email) != null);

        // An expired token is refreshed once and the call goes through with the new one.
        String refreshToken = App.getRefreshToken();
        cloud.expireAccessTokens();
        changeEmail(main, "dora2@example.com");
        // the app's answer, not only the cloud's record, so that its dialog cannot show over the next one
        AppHost.click(AppHost.awaitDialog(app.getString(R.string.label_info_login_changed)).getActionButton(DialogAction.POSITIVE));
        assertNotNull(cloud.user("dora2@example.com"));
        assertNotEquals(refreshToken, App.getRefreshToken());

        // A refused refresh ends the session: the dialog leads back to the authorization screen.
        cloud.expireAccessTokens();
        cloud.refuseRefresh(true);
        try {
            changeEmail(main, "dora3@example.com");
            MaterialDialog expired = AppHost.awaitDialog(app.getString(R.string.label_error_session_expired));
            AppHost.click(expired.getActionButton(DialogAction.POSITIVE));
            // The intent is only read here; AuthorizationActivity is not created.
            assertEquals(AuthorizationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertNull(App.getAccessToken());
            // No account exists under the new address, because the change never went through with
            // the refused session.
            assertNull(cloud.user("dora3@example.com"));
        } finally {
            cloud.refuseRefresh(false);
        }
    }

    @Test
    public void screensLeftWhileTheirRequestsWaitGetNoAnswer() throws Exception {
        register("fay@example.com", "right12");
        Activity auth = AppHost.start(new Intent(app, AuthorizationActivity.class));
        // each request waits until its screen is gone
        assertEquals(new ArrayList<Throwable>(), AppHost.crashesAfter(io -> {
            AppHost.click(auth.findViewById(R.id.bt_login));
            Activity signIn = AppHost.next(0);
            signIn(signIn, "fay@example.com", "wrong12");
            leave(auth, signIn);

            AppHost.click(auth.findViewById(R.id.bt_register));
            Activity register = AppHost.next(0);
            type(register, R.id.til_login, "fay@example.com");
            type(register, R.id.til_name, "Fay");
            type(register, R.id.til_password, "right12");
            AppHost.click(register.findViewById(R.id.bt_register));
            leave(auth, register);

            AppHost.click(auth.findViewById(R.id.bt_login));
            Activity signInAgain = AppHost.next(0);
            AppHost.click(signInAgain.findViewById(R.id.bt_forgot_password));
            Activity remind = AppHost.next(0);
            type(remind, R.id.til_login, "nobody@example.com");
            AppHost.click(remind.findViewById(R.id.bt_send));
            leave(signInAgain, remind);
        }));
        // The wrong-password sign-in, answered late, must still leave no session.
        assertNull(App.getAccessToken());
    }

    /** Leaves the screen as the back key does. */
    private static void leave(Activity caller, Activity screen) throws InterruptedException {
        // finish marks the screen as finishing, so returnTo's wait ends at once; returnTo then
        // destroys the screen and resumes caller with the screen's result.
        screen.finish();
        AppHost.returnTo(caller, screen);
    }

    private static void changeEmail(Activity main, String email) throws InterruptedException {
        AppHost.click(main.findViewById(R.id.cv_change_email));
        // The dialog shown last is taken to be the one the tap on cv_change_email opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.getCustomView().findViewById(R.id.til_email)).getEditText().setText(email);
        AppHost.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** Registers an account through the register screen, as a user does before signing in. */
    private void register(String email, String password) throws Exception {
        // Registration runs through RegisterActivity itself, so the account is created by the
        // app's own request.
        Activity register = AppHost.start(new Intent(app, RegisterActivity.class));
        type(register, R.id.til_login, email);
        type(register, R.id.til_name, "Name");
        type(register, R.id.til_password, password);
        AppHost.click(register.findViewById(R.id.bt_register));
        // the app's answer, not only the cloud's record, so that its dialog cannot show over a later one
        AppHost.awaitDialog(app.getString(R.string.label_info_registered));
        // Closing the screen and clearing the queued starts keeps a later next or awaitStarted
        // from picking up a screen started during registration.
        register.finish();
        shadowOf(app).clearNextStartedActivities();
    }

    /** The sign-in screen as a user reaches it: Log in on the authorization screen. */
    private Activity signInScreen() throws Exception {
        Activity auth = AppHost.start(new Intent(app, AuthorizationActivity.class));
        AppHost.click(auth.findViewById(R.id.bt_login));
        // Returns the SignInActivity that the tap on bt_login started, or null if the app started
        // none.
        return AppHost.next(0);
    }

    private static void type(Activity screen, int field, String text) {
        ((TextInputLayout) screen.findViewById(field)).getEditText().setText(text);
    }

    /**
     * Only fills in the fields and taps; callers wait on a field error or a started screen to see
     * the outcome.
     */
    private static void signIn(Activity screen, String email, String password) {
        type(screen, R.id.til_login, email);
        type(screen, R.id.til_password, password);
        AppHost.click(screen.findViewById(R.id.bt_sign_in));
    }
}
