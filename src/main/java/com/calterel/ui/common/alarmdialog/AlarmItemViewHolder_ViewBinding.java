/*
 * Links the ten view fields of AlarmItemViewHolder to views in a row layout, and clears them on
 * unbind. Every ID lookup must succeed, and all of them except bt_details are checked against a
 * concrete widget type. So a layout that lacks one of these IDs, or uses another widget type,
 * throws when the holder is built. unbind nulls the same ten fields after clearing target, so a
 * second call throws IllegalStateException.
 */
package com.calterel.ui.common.alarmdialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class AlarmItemViewHolder_ViewBinding implements Unbinder {
  private AlarmItemViewHolder target;

  public AlarmItemViewHolder_ViewBinding(AlarmItemViewHolder target, View source) {
    this.target = target;

    target.ivAlarmIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivAlarmIcon'", ImageView.class);
    target.tvAlarmText = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvAlarmText'", TextView.class);
    target.tvAlarmDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_item_device_name, "field 'tvAlarmDeviceName'", TextView.class);
    target.tvAlarmDate = Utils.findRequiredViewAsType(source, R.id.tv_item_id, "field 'tvAlarmDate'", TextView.class);
    target.btStop = Utils.findRequiredViewAsType(source, R.id.bt_stop, "field 'btStop'", Button.class);
    // btDetails is declared as a plain View, so any widget type fits here.
    target.btDetails = Utils.findRequiredView(source, R.id.bt_details, "field 'btDetails'");
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.llTempHumLayout = Utils.findRequiredViewAsType(source, R.id.tv_item_current_temphum_layout, "field 'llTempHumLayout'", LinearLayout.class);
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tv_item_current_temp, "field 'tvCurrentTemp'", TextView.class);
    target.tvCurrentHum = Utils.findRequiredViewAsType(source, R.id.tv_item_current_hum, "field 'tvCurrentHum'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the null check above catch any repeated call.
    this.target = null;

    target.ivAlarmIcon = null;
    target.tvAlarmText = null;
    target.tvAlarmDeviceName = null;
    target.tvAlarmDate = null;
    target.btStop = null;
    target.btDetails = null;
    target.btCancel = null;
    target.llTempHumLayout = null;
    target.tvCurrentTemp = null;
    target.tvCurrentHum = null;
  }
}
