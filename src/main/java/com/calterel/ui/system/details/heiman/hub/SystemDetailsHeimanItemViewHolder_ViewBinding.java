/*
 * Fills every field of a sensor-list view holder from the given item view and can later clear
 * those fields again. Each lookup is a required one, so the item layout must contain all of these
 * ids with views of the stated types, or the constructor throws. No listeners are attached here,
 * so `unbind` only has fields to clear. After `unbind` the holder's view fields are null and the
 * binding can't be used again.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;
import com.github.mikephil.charting.charts.LineChart;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Generated binding for the view holder; the holder's own `ButterKnife.bind` call creates it.
 */
public class SystemDetailsHeimanItemViewHolder_ViewBinding implements Unbinder {
  /**
   * A null target marks a binding that has already been released.
   */
  private SystemDetailsHeimanItemViewHolder target;

  /**
   * The lookups search only under `source`, the holder's item view, so ids from other rows or from
   * the activity are never picked up.
   */
  @UiThread
  public SystemDetailsHeimanItemViewHolder_ViewBinding(SystemDetailsHeimanItemViewHolder target,
      View source) {
    this.target = target;

    // The typed lookup checks the view against the class given and throws, naming the field, if
    // the id is missing or the type doesn't match.
    target.expandableDetailsContainer = Utils.findRequiredViewAsType(source, R.id.el_details_container, "field 'expandableDetailsContainer'", ExpandableLayout.class);
    target.pbLoadingLayout = Utils.findRequiredViewAsType(source, R.id.pb_loading_layout, "field 'pbLoadingLayout'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", ClickableCardView.class);
    // Plain `findRequiredView` returns an untyped View; it is used for fields declared only as
    // View.
    target.detailsLine = Utils.findRequiredView(source, R.id.v_details_line, "field 'detailsLine'");
    target.btDetails = Utils.findRequiredViewAsType(source, R.id.bt_details, "field 'btDetails'", AppCompatButton.class);
    target.llDetailsClick = Utils.findRequiredView(source, R.id.ll_details_click, "field 'llDetailsClick'");
    target.layoutDetails = Utils.findRequiredView(source, R.id.layout_details, "field 'layoutDetails'");
    target.layoutBattery = Utils.findRequiredView(source, R.id.layout_battery, "field 'layoutBattery'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_item_state, "field 'tvState'", TextView.class);
    target.tvAlarmState = Utils.findRequiredViewAsType(source, R.id.tv_item_current_alarm, "field 'tvAlarmState'", TextView.class);
    target.llTempHumLayout = Utils.findRequiredViewAsType(source, R.id.tv_item_current_temphum_layout, "field 'llTempHumLayout'", LinearLayout.class);
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tv_item_current_temp, "field 'tvCurrentTemp'", TextView.class);
    target.tvCurrentHum = Utils.findRequiredViewAsType(source, R.id.tv_item_current_hum, "field 'tvCurrentHum'", TextView.class);
    target.ivCurrentTemp = Utils.findRequiredViewAsType(source, R.id.iv_item_current_temp, "field 'ivCurrentTemp'", ImageView.class);
    target.ivCurrentHum = Utils.findRequiredViewAsType(source, R.id.iv_item_current_hum, "field 'ivCurrentHum'", ImageView.class);
    target.swEnabled = Utils.findRequiredViewAsType(source, R.id.sw_enabled, "field 'swEnabled'", SwitchCompat.class);
    target.tvEnabled = Utils.findRequiredViewAsType(source, R.id.tv_enabled, "field 'tvEnabled'", TextView.class);
    target.llEnabled = Utils.findRequiredViewAsType(source, R.id.ll_enabled, "field 'llEnabled'", LinearLayout.class);
    // As in the holder class, the names of some fields differ from their ids, for example
    // `hubClick` from `ll_hub_click`; the id decides which view is found.
    target.hubClick = Utils.findRequiredView(source, R.id.ll_hub_click, "field 'hubClick'");
    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.ll_items_container, "field 'itemsContainer'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivIcon'", ImageView.class);
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.tv_item_badge, "field 'ivBadge'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_item_id, "field 'tvSubtitle'", TextView.class);
    target.btManage = Utils.findRequiredViewAsType(source, R.id.bt_manage, "field 'btManage'", AppCompatButton.class);
    target.layoutDetailsFooter = Utils.findRequiredView(source, R.id.layout_details_footer, "field 'layoutDetailsFooter'");
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_item_battery, "field 'tvBattery'", TextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_item_battery, "field 'ivBattery'", ImageView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChart'", LineChart.class);
    target.lineChartClick = Utils.findRequiredView(source, R.id.chart_click, "field 'lineChartClick'");
    target.btChart = Utils.findRequiredViewAsType(source, R.id.bt_chart, "field 'btChart'", Button.class);
    // When the constructor returns, all thirty-two fields of the holder are set.
    target.lineChartLayout = Utils.findRequiredView(source, R.id.ll_chart_container, "field 'lineChartLayout'");
  }

  @CallSuper
  @Override
  public void unbind() {
    SystemDetailsHeimanItemViewHolder target = this.target;
    // Calling `unbind` twice throws instead of silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binding itself no longer refers
    // to the holder.
    this.target = null;

    // Clearing the fields lets the holder stop keeping its views alive; any later use of these
    // fields will find null.
    target.expandableDetailsContainer = null;
    target.pbLoadingLayout = null;
    target.cardView = null;
    target.detailsLine = null;
    target.btDetails = null;
    target.llDetailsClick = null;
    target.layoutDetails = null;
    target.layoutBattery = null;
    target.tvState = null;
    target.tvAlarmState = null;
    target.llTempHumLayout = null;
    target.tvCurrentTemp = null;
    target.tvCurrentHum = null;
    target.ivCurrentTemp = null;
    target.ivCurrentHum = null;
    target.swEnabled = null;
    target.tvEnabled = null;
    target.llEnabled = null;
    target.hubClick = null;
    target.itemsContainer = null;
    target.ivIcon = null;
    target.ivBadge = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.btManage = null;
    target.layoutDetailsFooter = null;
    target.tvBattery = null;
    target.ivBattery = null;
    target.lineChart = null;
    target.lineChartClick = null;
    target.btChart = null;
    target.lineChartLayout = null;
  }
}
