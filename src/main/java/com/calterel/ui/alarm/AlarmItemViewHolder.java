/*
 * Holds the views of one alarm row, and ButterKnife fills its fields from the inflated item
 * layout.
 */
package com.calterel.ui.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;

public class AlarmItemViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.card_view)
  ClickableCardView cardView;

  @BindView(R.id.tv_item_new)
  View tvNew;

  @BindView(R.id.tv_item_badge)
  TextView tvBadge;

  @BindView(R.id.iv_item_icon)
  ImageView ivIcon;

  @BindView(R.id.tv_item_name)
  TextView tvName;

  @BindView(R.id.tv_item_device_name)
  TextView tvDeviceName;

  @BindView(R.id.tv_item_id)
  TextView tvSubName;

  public AlarmItemViewHolder(View itemView) {
    super(itemView);
    // Binds the annotated fields from itemView, so the holder's views are ready as soon as it is
    // constructed.
    ButterKnife.bind(this, itemView);
  }



}
