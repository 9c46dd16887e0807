package com.calterel.ui.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * Assigns SystemSubItemViewHolder's fields from the sub-row view; each id must exist with the
 * declared type or binding throws.
 */
public class SystemSubItemViewHolder_ViewBinding implements Unbinder {
  private SystemSubItemViewHolder target;

  public SystemSubItemViewHolder_ViewBinding(SystemSubItemViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivIcon'", ImageView.class);
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.tv_item_badge, "field 'ivBadge'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_item_id, "field 'tvSubtitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_item_state, "field 'tvState'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.hubClick = Utils.findRequiredView(source, R.id.layout_click, "field 'hubClick'");
    target.rlPowerLayout = Utils.findRequiredView(source, R.id.rl_power, "field 'rlPowerLayout'");
    target.tbPower = Utils.findRequiredViewAsType(source, R.id.bt_power, "field 'tbPower'", ToggleButton.class);
    target.pbPower = Utils.findRequiredViewAsType(source, R.id.pb_power, "field 'pbPower'", ProgressBar.class);
    target.llTempHumLayout = Utils.findRequiredViewAsType(source, R.id.tv_item_current_temphum_layout, "field 'llTempHumLayout'", LinearLayout.class);
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tv_item_current_temp, "field 'tvCurrentTemp'", TextView.class);
    target.tvCurrentHum = Utils.findRequiredViewAsType(source, R.id.tv_item_current_hum, "field 'tvCurrentHum'", TextView.class);
    target.tvAlarmStateTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_current_alarm_title, "field 'tvAlarmStateTitle'", TextView.class);
    target.tvAlarmState = Utils.findRequiredViewAsType(source, R.id.tv_item_current_alarm, "field 'tvAlarmState'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemSubItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivBadge = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvState = null;
    target.ivArrow = null;
    target.hubClick = null;
    target.rlPowerLayout = null;
    target.tbPower = null;
    target.pbPower = null;
    target.llTempHumLayout = null;
    target.tvCurrentTemp = null;
    target.tvCurrentHum = null;
    target.tvAlarmStateTitle = null;
    target.tvAlarmState = null;
  }
}
