package com.calterel.ui.authorization.resetpassword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.R;
import com.calterel.ui.authorization.signin.SignInActivity;

/**
 * Confirmation shown after the new password was set; continuing leads to sign-in with it.
 */
public class PasswordResetedActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reseted);

        // Must follow setContentView, since the toolbar is looked up in the inflated layout.
        ButterKnife.bind(this);
        // getSupportActionBar() below returns the toolbar's action bar only after this call.
        setSupportActionBar(toolbar);
        // An empty title leaves only the X icon in the toolbar.
        getSupportActionBar().setTitle("");
        // The navigation icon (drawn as an X) behaves like the continue button.
        toolbar.setNavigationOnClickListener(view -> onContinueClick());

        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);
    }

    /**
     * Both the layout button and the toolbar's X end here.
     */
    @OnClick(R.id.button)
    void onContinueClick() {
        // Clears the reset screens from the task, so back from sign-in does not return here.
        finishAffinity();
        startActivity(new Intent(this, SignInActivity.class));
    }
}
