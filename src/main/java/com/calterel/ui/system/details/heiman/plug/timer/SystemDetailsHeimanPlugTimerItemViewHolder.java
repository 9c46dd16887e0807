/*
 * Holds the views of one timer row, filled by ButterKnife in the constructor through the generated
 * binding. The adapter sets texts, badges and handlers on the public fields and drives the four
 * package-private enable controls from setProgressTimerEnabled.
 */
package com.calterel.ui.system.details.heiman.plug.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.ui.common.SwitchCompatTouchable;

public class SystemDetailsHeimanPlugTimerItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_click)
    public View hubClick;

    @BindView(R.id.tv_item_badge)
    public ImageView ivBadge;

    @BindView(R.id.tv_item_name)
    public TextView tvName;

    @BindView(R.id.tv_item_title)
    public TextView tvTitle;

    /**
     * Shows the time and repeat-days subtitle, whatever its id says.
     */
    @BindView(R.id.tv_item_id)
    public TextView tvSubtitle;

    @BindView(R.id.bt_remove)
    public AppCompatImageButton btRemove;

    @BindView(R.id.ll_enabled)
    View llEnabled;
    /**
     * The app's own switch, whose touch handling the adapter turns off while a change is pending.
     */
    @BindView(R.id.sw_enabled)
    SwitchCompatTouchable swEnabled;
    @BindView(R.id.tv_enabled)
    TextView tvEnabled;
    @BindView(R.id.pb_enabled)
    ProgressBar pbEnabled;

    public SystemDetailsHeimanPlugTimerItemViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
