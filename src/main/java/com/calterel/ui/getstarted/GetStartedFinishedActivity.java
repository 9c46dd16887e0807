/*
 * Shows the last screen of the setup flow, choosing one of three layouts from boolean intent
 * extras. Both the close icon and the button clear the task and open MainActivity.
 */
package com.calterel.ui.getstarted;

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
import com.calterel.ui.main.MainActivity;

public class GetStartedFinishedActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sensor extra wins over camera and plug, and with none set the generic layout is
        // used; for example, sensor=true with camera=true gives the sensor layout.
        if (getIntent().getBooleanExtra("sensor", false)){
            setContentView(R.layout.activity_get_started_sensor_finished);
        } else if (getIntent().getBooleanExtra("camera", false) || getIntent().getBooleanExtra("plug", false)) {
            setContentView(R.layout.activity_get_started_device_finished);
        } else {
            setContentView(R.layout.activity_get_started_finished);
        }

        // Binding has to follow setContentView so that the toolbar and button of the chosen layout
        // exist to be found.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The navigation icon takes the same path as the continue button, so closing also ends
        // setup instead of going back.
        toolbar.setNavigationOnClickListener(view -> onContinueClick());

        // Draws the navigation icon as a thin white X.
        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);
    }

    @OnClick(R.id.button)
    void onContinueClick() {
        // finishAffinity closes this activity and those below it in the task, so Back cannot
        // return into the setup screens once MainActivity starts.
        finishAffinity();
        startActivity(new Intent(this, MainActivity.class));
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
