/*
 * Holds the views of one sub-item row of the system list, such as a power toggle and a
 * temperature, humidity and alarm readout, so an adapter can fill them without repeated lookups.
 * The fields are public, so code outside this package can reach them directly. The constructor
 * binds them all from the row view at once.
 */
package com.calterel.ui.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;

public class SystemSubItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_item_icon) public ImageView ivIcon;
    /**
     * ivBadge is a TextView bound to a tv_ id, despite its prefix.
     */
    @BindView(R.id.tv_item_badge) public TextView ivBadge;
    @BindView(R.id.tv_item_name) public TextView tvTitle;
    @BindView(R.id.tv_item_id) public TextView tvSubtitle;
    @BindView(R.id.tv_item_state) public TextView tvState;

    @BindView(R.id.iv_arrow) public ImageView ivArrow;
    /**
     * The field hubClick is bound to the generic layout_click id.
     */
    @BindView(R.id.layout_click) public View hubClick;

    @BindView(R.id.rl_power) public View rlPowerLayout;

    @BindView(R.id.bt_power) public ToggleButton tbPower;
    @BindView(R.id.pb_power) public ProgressBar pbPower;

    @BindView(R.id.tv_item_current_temphum_layout) public LinearLayout llTempHumLayout;
    @BindView(R.id.tv_item_current_temp) public TextView tvCurrentTemp;
    @BindView(R.id.tv_item_current_hum) public TextView tvCurrentHum;
    @BindView(R.id.tv_item_current_alarm_title) public TextView tvAlarmStateTitle;
    @BindView(R.id.tv_item_current_alarm) public TextView tvAlarmState;

    public SystemSubItemViewHolder(View v) {
        super(v);
        // Each annotated id must exist in the row layout with a matching view type, or binding
        // fails when the holder is created.
        ButterKnife.bind(this, v);
    }
}
