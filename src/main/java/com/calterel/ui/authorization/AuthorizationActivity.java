/*
 * Entry screen that either forwards a user whose stored access token is still valid, or animates
 * in the register and login buttons. onCreate compares the current time with App.getExpireToken
 * and posts the chosen path to layoutButtons so it runs after the view is attached. The button
 * path grows layoutButtons over a second while fading the optional iv_logo2, then fades both
 * buttons in. refreshAvailable is shared by the animation and a layout-change listener, so a new
 * height is only requested after the previous one was laid out.
 */
package com.calterel.ui.authorization;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.App;
import com.calterel.R;
import com.calterel.ui.authorization.register.RegisterActivity;
import com.calterel.ui.authorization.signin.SignInActivity;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.main.MainActivity;

import java.util.Calendar;

public class AuthorizationActivity extends AppCompatActivity {
    @BindView(R.id.bt_register)
    Button buttonRegister;
    @BindView(R.id.bt_login)
    Button buttonLogin;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_logo_name)
    ImageView ivLogoName;
    @BindView(R.id.ll_buttons)
    LinearLayout layoutButtons;

    /**
     * Starts true so the first frame may set a height. It is cleared when a height is requested
     * and set again by the layout-change listener.
     */
    private boolean refreshAvailable = true;

    @OnClick(R.id.bt_register)
    void onRegisterClick() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick(R.id.bt_login)
    void onLoginClick() {
        startActivity(new Intent(this, SignInActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        ButterKnife.bind(this);
        Calendar time = Calendar.getInstance();
        Calendar expTime = Calendar.getInstance();
        expTime.setTimeInMillis(App.getExpireToken());
        // Skip the login screen while the stored token is still valid
        if (!TextUtils.isEmpty(App.getAccessToken()) && !time.after(expTime)) {
            layoutButtons.post(()-> {
                // finish runs first so this screen is not left behind. The next screen depends on
                // whether the get-started flow was completed.
                finish();
                startActivity(new Intent(AuthorizationActivity.this, App.isGetStartedFinished() ? MainActivity.class : GetStartedActivity.class));
            });
        } else {
            layoutButtons.post(()-> {
                expandLayoutButtons();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void expandLayoutButtons() {
        // Two button heights, one per button; for example, a 48 px dimension gives 96 px.
        final float layoutHeight = getResources().getDimensionPixelSize(R.dimen.authorization_button_height) * 2;
        layoutButtons.addOnLayoutChangeListener((view, leftLayoutStart, topLayoutStart, rightLayoutStart, bottomLayoutStart, leftLayoutEnd, topLayoutEnd, rightLayoutEnd, bottomLayoutEnd) -> {
            // A moved top or bottom edge means the last requested height was applied, so the next
            // frame may request another.
            if (topLayoutStart != topLayoutEnd || bottomLayoutStart != bottomLayoutEnd) {
                refreshAvailable = true;
            }
        });

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (refreshAvailable) {
                    // Height follows the interpolated progress: at 0.5 of 96 px it is 48 px. A
                    // frame that would give the current height requests no layout.
                    int heightTmp = (int) (layoutHeight * interpolatedTime);
                    if (layoutButtons.getHeight() != heightTmp) {
                        refreshAvailable = false;
                        layoutButtons.getLayoutParams().height = heightTmp;
                        layoutButtons.requestLayout();
                    }
                    // iv_logo2 may be absent from the layout. When present, it fades from opaque
                    // to clear as the area grows.
                    if (findViewById(R.id.iv_logo2)!=null)
                        findViewById(R.id.iv_logo2).setAlpha(1f - interpolatedTime);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(1000);
        a.setInterpolator(new FastOutSlowInInterpolator());
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The buttons fade in only after the growth finishes.
                showButtons();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layoutButtons.startAnimation(a);
        layoutButtons.setVisibility(View.VISIBLE);
    }

    private void showButtons() {
        // One 500 ms fade is shared by both buttons, so they appear together.
        AlphaAnimation aa = new AlphaAnimation(0, 1) {
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        aa.setDuration(500);
        aa.setInterpolator(new FastOutSlowInInterpolator());
        buttonRegister.startAnimation(aa);
        buttonLogin.startAnimation(aa);
        buttonRegister.setVisibility(View.VISIBLE);
        buttonLogin.setVisibility(View.VISIBLE);
    }
}
