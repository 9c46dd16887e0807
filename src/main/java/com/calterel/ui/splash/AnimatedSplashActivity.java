/*
 * Shows a splash screen that compacts the default Realm file, starts KeepAliveService, animates
 * the logo and the logo name into place, then opens AuthorizationActivity. onCreate logs file
 * sizes around the compaction and starts the service. onResume starts the animations, and each
 * animation's end schedules a delayed check that launches the next screen once, guarded by
 * runActivityHandler. onPause cancels the animations, and onDestroy removes any pending launch or
 * delayed check.
 */
package com.calterel.ui.splash;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.services.KeepAliveService;
import com.calterel.ui.authorization.AuthorizationActivity;

import io.realm.Realm;

import java.io.File;

public class AnimatedSplashActivity extends AppCompatActivity {

    /**
     * Used both as the animations' start delay and as the wait after an animation ends, so the
     * launch comes about 500 + 2500 + 500 = 3500 ms after onResume.
     */
    private static final int SPLASH_DELAY_MS = 500;

    @BindView(R.id.iv_logo) ImageView ivLogo;
    @BindView(R.id.iv_logo_name) ImageView ivLogoName;

    /**
     * Stays null until the first delayed check launches the next screen. Once it is set, later
     * checks do nothing, and onDestroy uses it to choose which cleanup to run.
     */
    private Handler runActivityHandler = null;

    /**
     * Carries the delayed launch checks, so clearing its messages in onDestroy stops a launch
     * after the activity is gone.
     */
    private final Handler delayHandler = new Handler();

    private ViewPropertyAnimatorCompat vpac;
    private ViewPropertyAnimatorCompat vpaclogo;
    /**
     * overridePendingTransition(0, 0) drops the window animation so the splash cuts straight to
     * the next screen, and finish keeps the splash off the back stack.
     */
    private Runnable runActivity = () -> {
        startActivity(new Intent(AnimatedSplashActivity.this, AuthorizationActivity.class));
        overridePendingTransition(0, 0);
        finish();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animated_splash);
        ButterKnife.bind(this);

        // Logs every file in the app's files directory before and after compaction so the size
        // change can be read from the log.
        File f = getFilesDir();
        File files[] = f.listFiles();
        for (File file : files){
            Log.d("FILESIZE_BEFORE", "name: " + file.getName() + " size: " + file.length());
        }
        // Compacts the file of the default Realm configuration on the main thread, before the
        // splash animations start in onResume.
        Realm.compactRealm(Realm.getDefaultConfiguration());
        files = f.listFiles();
        for (File file : files){
            Log.d("FILESIZE_AFTER", "name: " + file.getName() + " size: " + file.length());
        }
        startService(new Intent(this, KeepAliveService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        Drawable d = ivLogo.getDrawable();
        // An animatable logo drawable runs its own animation and gets no end listener, so in that
        // case only the name animation leads to the launch.
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        } else {
            // Animates translationY to 0 and alpha to 1 over 2500 ms after a 500 ms delay, undoing
            // whatever offset and transparency the view starts with.
            vpaclogo = ViewCompat.animate(ivLogo)
                    .translationY(0)
                    .alpha(1)
                    .setStartDelay(SPLASH_DELAY_MS)
                    .setDuration(2500)
                    .setInterpolator(new FastOutSlowInInterpolator());
            vpaclogo.setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    // Both end listeners post this same guarded check. Whichever runs first
                    // creates runActivityHandler and posts the launch, and the other then finds it
                    // non-null and does nothing.
                    delayHandler.postDelayed(() -> {
                        if(runActivityHandler == null){
                            runActivityHandler = new Handler();
                            runActivityHandler.post(runActivity);
                        }
                    }, SPLASH_DELAY_MS);
                }
            });
            vpaclogo.start();
        }

        vpac = ViewCompat.animate(ivLogoName)
                .translationY(0)
                .alpha(1)
                .setStartDelay(SPLASH_DELAY_MS)
                .setDuration(2500)
                .setInterpolator(new FastOutSlowInInterpolator());
        vpac.setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                delayHandler.postDelayed(() -> {
                    if(runActivityHandler == null){
                        runActivityHandler = new Handler();
                        runActivityHandler.post(runActivity);
                    }
                }, SPLASH_DELAY_MS);
            }
        });
        vpac.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume always sets vpac before onPause can run, but vpaclogo stays null when the logo
        // drawable animates by itself, hence the null check below.
        vpac.cancel();
        if(vpaclogo != null)
            vpaclogo.cancel();
    }

    @Override
    public void onDestroy() {
        // Once a launch has been posted, only its callback is removed. Otherwise the animations
        // may still be running and are cancelled instead.
        if (runActivityHandler != null) {
            runActivityHandler.removeCallbacks(runActivity);
        } else {
            if (vpac != null) {
                vpac.cancel();
            }
            if (vpaclogo != null) {
                vpaclogo.cancel();
            }
        }
        // Drops any delayed check still waiting, whichever branch ran above.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
