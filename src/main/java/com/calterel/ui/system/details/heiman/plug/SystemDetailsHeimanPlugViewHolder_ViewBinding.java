/*
 * Performs the view lookups for SystemDetailsHeimanPlugViewHolder. ButterKnife.bind finds this
 * class by the holder's name plus the _ViewBinding suffix and calls the two-argument constructor,
 * which assigns each of the holder's forty-seven @BindView fields from the item view. unbind later
 * sets those same fields back to null and drops the stored holder, so each instance is cleared at
 * most once. The constructor and unbind must list the same fields as the holder: a field left out
 * here stays null after binding, and one left out of unbind keeps its view referenced.
 */
package com.calterel.ui.system.details.heiman.plug;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;
import com.github.mikephil.charting.charts.LineChart;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SystemDetailsHeimanPlugViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder is non-null from construction until unbind and null afterwards, which is how
   * a second unbind is detected.
   */
  private SystemDetailsHeimanPlugViewHolder target;

  /**
   * source is the view searched by id; the holder constructor passes its itemView. Assignments run
   * in a fixed order, and the first failing lookup throws, leaving the target partly filled and
   * the exception propagating out of the holder's constructor.
   */
  public SystemDetailsHeimanPlugViewHolder_ViewBinding(SystemDetailsHeimanPlugViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up in source and casts the result to the given class,
    // throwing IllegalStateException when the id is absent or the view has another type; the
    // quoted field text is used in that message. For example, if el_details_container were a plain
    // FrameLayout, binding would fail here rather than at first use.
    target.expandableDetailsContainer = Utils.findRequiredViewAsType(source, R.id.el_details_container, "field 'expandableDetailsContainer'", ExpandableLayout.class);
    target.pbLoadingLayout = Utils.findRequiredViewAsType(source, R.id.pb_loading_layout, "field 'pbLoadingLayout'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", ClickableCardView.class);
    // findRequiredView only checks presence and returns a View, matching holder fields declared as
    // View, so any widget type is accepted for these ids.
    target.detailsLine = Utils.findRequiredView(source, R.id.v_details_line, "field 'detailsLine'");
    target.btDetails = Utils.findRequiredViewAsType(source, R.id.bt_details, "field 'btDetails'", AppCompatButton.class);
    target.llDetailsClick = Utils.findRequiredView(source, R.id.ll_details_click, "field 'llDetailsClick'");
    target.layoutDetails = Utils.findRequiredView(source, R.id.layout_details, "field 'layoutDetails'");
    target.layoutBattery = Utils.findRequiredView(source, R.id.layout_battery, "field 'layoutBattery'");
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_item_state, "field 'tvState'", TextView.class);
    target.tvAlarmState = Utils.findRequiredViewAsType(source, R.id.tv_item_current_alarm, "field 'tvAlarmState'", TextView.class);
    target.ivAlarmStateIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_current_alarm_icon, "field 'ivAlarmStateIcon'", ImageView.class);
    // The cast is to ViewGroup, the holder's declared type, so any container subclass in the
    // layout passes this check.
    target.llElectricityLayout = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electricity_layout, "field 'llElectricityLayout'", ViewGroup.class);
    target.llTempHumLayout = Utils.findRequiredViewAsType(source, R.id.tv_item_current_temphum_layout, "field 'llTempHumLayout'", LinearLayout.class);
    target.tvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tv_item_current_temp, "field 'tvCurrentTemp'", TextView.class);
    target.tvCurrentHum = Utils.findRequiredViewAsType(source, R.id.tv_item_current_hum, "field 'tvCurrentHum'", TextView.class);
    target.tvCurrentElectrV = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electr_v, "field 'tvCurrentElectrV'", TextView.class);
    target.tvCurrentElectrA = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electr_a, "field 'tvCurrentElectrA'", TextView.class);
    target.tvCurrentElectrW = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electr_w, "field 'tvCurrentElectrW'", TextView.class);
    target.tvTotalElectrKWH = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electr_kwh, "field 'tvTotalElectrKWH'", TextView.class);
    target.ivCurrentTemp = Utils.findRequiredViewAsType(source, R.id.iv_item_current_temp, "field 'ivCurrentTemp'", ImageView.class);
    target.ivCurrentHum = Utils.findRequiredViewAsType(source, R.id.iv_item_current_hum, "field 'ivCurrentHum'", ImageView.class);
    target.ivCurrentElectr = Utils.findRequiredViewAsType(source, R.id.iv_item_current_electr, "field 'ivCurrentElectr'", ImageView.class);
    target.swEnabled = Utils.findRequiredViewAsType(source, R.id.sw_enabled, "field 'swEnabled'", SwitchCompat.class);
    target.tvEnabled = Utils.findRequiredViewAsType(source, R.id.tv_enabled, "field 'tvEnabled'", TextView.class);
    target.llEnabled = Utils.findRequiredViewAsType(source, R.id.ll_enabled, "field 'llEnabled'", LinearLayout.class);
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
    // The view is cast to the MPAndroidChart LineChart class; a different chart class at this id
    // fails the cast.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChart'", LineChart.class);
    target.lineChartClick = Utils.findRequiredView(source, R.id.chart_click, "field 'lineChartClick'");
    target.btChart = Utils.findRequiredViewAsType(source, R.id.bt_chart, "field 'btChart'", Button.class);
    target.lineChartLayout = Utils.findRequiredView(source, R.id.ll_chart_container, "field 'lineChartLayout'");
    target.tvTotalElectrWLabel = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electr_w_label, "field 'tvTotalElectrWLabel'", TextView.class);
    target.tvTotalElectrkWHLabel = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electr_kwh_label, "field 'tvTotalElectrkWHLabel'", TextView.class);
    target.rlPowerLayout = Utils.findRequiredView(source, R.id.rl_power, "field 'rlPowerLayout'");
    target.pbPower = Utils.findRequiredViewAsType(source, R.id.pb_power, "field 'pbPower'", ProgressBar.class);
    target.pbUsage = Utils.findRequiredViewAsType(source, R.id.pb_usage, "field 'pbUsage'", ProgressBar.class);
    // The id bt_power is stored in tbPower and must be a ToggleButton; a SwitchCompat or a plain
    // Button at that id would fail the cast.
    target.tbPower = Utils.findRequiredViewAsType(source, R.id.bt_power, "field 'tbPower'", ToggleButton.class);
    target.tvTotalElectrWUnit = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electr_w_unit, "field 'tvTotalElectrWUnit'", TextView.class);
    target.tvTotalElectrKwhUnit = Utils.findRequiredViewAsType(source, R.id.tv_item_current_electr_kwh_unit, "field 'tvTotalElectrKwhUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the instance field can be cleared before the fields are reset,
    // marking this binding as spent while the lines below still reach the holder.
    SystemDetailsHeimanPlugViewHolder target = this.target;
    // A second unbind finds null here and throws, so callers must unbind each binding at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same forty-seven fields assigned in the constructor are reset here in the same order; a
    // field added to the holder must be added in both places.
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
    target.ivAlarmStateIcon = null;
    target.llElectricityLayout = null;
    target.llTempHumLayout = null;
    target.tvCurrentTemp = null;
    target.tvCurrentHum = null;
    target.tvCurrentElectrV = null;
    target.tvCurrentElectrA = null;
    target.tvCurrentElectrW = null;
    target.tvTotalElectrKWH = null;
    target.ivCurrentTemp = null;
    target.ivCurrentHum = null;
    target.ivCurrentElectr = null;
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
    target.tvTotalElectrWLabel = null;
    target.tvTotalElectrkWHLabel = null;
    target.rlPowerLayout = null;
    target.pbPower = null;
    target.pbUsage = null;
    target.tbPower = null;
    target.tvTotalElectrWUnit = null;
    target.tvTotalElectrKwhUnit = null;
  }
}
