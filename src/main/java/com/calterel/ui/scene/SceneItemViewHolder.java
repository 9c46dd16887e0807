/*
 * Holds the five views of one scene row (name, status text, switch, settings button and card),
 * bound by ButterKnife from the row's view when the holder is created.
 */
package com.calterel.ui.scene;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;

public class SceneItemViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.sceneName)
    TextView sceneName;

    @BindView(R.id.sceneStatusText)
    TextView sceneStatusText;


    @BindView(R.id.switch_status)
    Switch sceneStatusSwitch;

    @BindView(R.id.settingsButton)
    ImageButton settingsButton;

    @BindView(R.id.sceneCardConstraintLayout)
    ConstraintLayout sceneCard;


    /**
     * The fields are usable only after ButterKnife.bind has run in this constructor.
     */
    public SceneItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
