/*
 * Connects AlarmItemViewHolder to one inflated row. The constructor finds each required view by id
 * and stores it in the holder's field; unbind sets those fields to null and may run only once.
 */
package com.calterel.ui.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;

public class AlarmItemViewHolder_ViewBinding implements Unbinder {
  private AlarmItemViewHolder target;

  @UiThread
  public AlarmItemViewHolder_ViewBinding(AlarmItemViewHolder target, View source) {
    this.target = target;

    // The card must be a ClickableCardView, because the adapter calls setBlockClickAnimation on
    // it.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", ClickableCardView.class);
    // tvNew is looked up without a type and is used only as a View.
    target.tvNew = Utils.findRequiredView(source, R.id.tv_item_new, "field 'tvNew'");
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_item_badge, "field 'tvBadge'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvName'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_item_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvSubName = Utils.findRequiredViewAsType(source, R.id.tv_item_id, "field 'tvSubName'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmItemViewHolder target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven view fields are set to null, so the holder no longer refers to the row's views.
    target.cardView = null;
    target.tvNew = null;
    target.tvBadge = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvDeviceName = null;
    target.tvSubName = null;
  }
}
