/*
 * Holds the views of one alarm row, which ButterKnife fills from the ids in the annotations. The
 * adapter then sets their text and styling on each bind.
 */
package com.calterel.ui.system.details.heiman.plug.alarms;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;

/**
 * View holder for an alarm item.
 */
public class SystemDetailsHeimanPlugAlarmsItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.layout_click)
    public View hubClick;
    @BindView(R.id.tv_item_badge)
    public TextView ivBadge;
    @BindView(R.id.tv_item_name)
    public TextView tvTitle;
    @BindView(R.id.tv_item_id)
    public TextView tvSubtitle;
    @BindView(R.id.tv_item_new)
    public TextView tvNew;

    /**
     * bind fills the annotated fields from itemView, so they are ready before the adapter's first
     * bind.
     */
    public SystemDetailsHeimanPlugAlarmsItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
