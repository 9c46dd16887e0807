/*
 * Holds the widgets of one RecyclerView list item. The constructor hands the item view to
 * ButterKnife, which fills every @BindView field by looking up its resource id in that view.
 * SystemDetailsHeimanPlugViewHolder_ViewBinding in this package does the lookups, so the fields
 * here and the assignments there must stay in step. Fields marked public can be reached from other
 * packages; the rest only from this one.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;
import com.github.mikephil.charting.charts.LineChart;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SystemDetailsHeimanPlugViewHolder extends RecyclerView.ViewHolder {
    /**
     * Bound fields must not be private or static, because the binding class assigns them directly;
     * each stays null until the constructor's bind call returns.
     */
    @BindView(R.id.bt_manage) AppCompatButton btManage;
    @BindView(R.id.el_details_container) ExpandableLayout expandableDetailsContainer;
    @BindView(R.id.ll_items_container) LinearLayout itemsContainer;
    @BindView(R.id.tv_item_name) TextView tvTitle;
    @BindView(R.id.tv_item_state) TextView tvState;
    /**
     * From here, public lets code outside this package reach the widget; fields without it stay
     * package-private.
     */
    @BindView(R.id.tv_item_current_alarm) public TextView tvAlarmState;
    @BindView(R.id.iv_item_current_alarm_icon) public ImageView ivAlarmStateIcon;
    /**
     * Declared only as ViewGroup, so the layout may use any container type for this id; narrowing
     * the type here also narrows the cast the binding performs.
     */
    @BindView(R.id.tv_item_current_electricity_layout) public ViewGroup llElectricityLayout;
    @BindView(R.id.tv_item_current_temphum_layout) public LinearLayout llTempHumLayout;
    @BindView(R.id.tv_item_current_temp) public TextView tvCurrentTemp;
    @BindView(R.id.tv_item_current_hum) public TextView tvCurrentHum;
    @BindView(R.id.tv_item_current_electr_a) public TextView tvCurrentElectrA;
    @BindView(R.id.tv_item_current_electr_w) public TextView tvCurrentElectrW;
    @BindView(R.id.tv_item_current_electr_v) public TextView tvCurrentElectrV;
    @BindView(R.id.tv_item_current_electr_kwh) public TextView tvTotalElectrKWH;
    @BindView(R.id.iv_item_current_temp) public ImageView ivCurrentTemp;
    @BindView(R.id.iv_item_current_hum) public ImageView ivCurrentHum;
    @BindView(R.id.iv_item_current_electr) public ImageView ivCurrentElectr;
    @BindView(R.id.sw_enabled) SwitchCompat swEnabled;
    @BindView(R.id.tv_enabled) TextView tvEnabled;
    @BindView(R.id.ll_enabled) LinearLayout llEnabled;
    @BindView(R.id.ll_hub_click) View hubClick;
    @BindView(R.id.chart) LineChart lineChart;
    @BindView(R.id.ll_chart_container) View lineChartLayout;
    @BindView(R.id.bt_chart) Button btChart;
    @BindView(R.id.pb_loading_layout) LinearLayout pbLoadingLayout;
    @BindView(R.id.iv_item_icon) ImageView ivIcon;
    /**
     * The declared type is TextView and the binding casts the view with id tv_item_badge to
     * TextView, so the layout must use a TextView or a subclass at that id.
     */
    @BindView(R.id.tv_item_badge) TextView ivBadge;
    @BindView(R.id.tv_item_id) TextView tvSubtitle;
    @BindView(R.id.card_view) ClickableCardView cardView;
    @BindView(R.id.layout_details_footer) View layoutDetailsFooter;
    @BindView(R.id.layout_details) View layoutDetails;
    @BindView(R.id.layout_battery) View layoutBattery;
    @BindView(R.id.tv_item_battery) TextView tvBattery;
    @BindView(R.id.iv_item_battery) ImageView ivBattery;

    @BindView(R.id.bt_details) AppCompatButton btDetails;
    @BindView(R.id.ll_details_click) View llDetailsClick;
    @BindView(R.id.v_details_line) View detailsLine;
    @BindView(R.id.chart_click) View lineChartClick;

    @BindView(R.id.tv_item_current_electr_w_label) TextView tvTotalElectrWLabel;
    @BindView(R.id.tv_item_current_electr_kwh_label) TextView tvTotalElectrkWHLabel;
    @BindView(R.id.rl_power) public View rlPowerLayout;
    @BindView(R.id.pb_power) public ProgressBar pbPower;
    @BindView(R.id.pb_usage) public ProgressBar pbUsage;
    @BindView(R.id.bt_power) public ToggleButton tbPower;
    @BindView(R.id.tv_item_current_electr_w_unit) public TextView tvTotalElectrWUnit;
    @BindView(R.id.tv_item_current_electr_kwh_unit) public TextView tvTotalElectrKwhUnit;


    /**
     * itemView must contain every id listed above. ButterKnife.bind runs the binding constructor,
     * which throws IllegalStateException naming the field for any missing or wrongly typed view,
     * so a layout change fails when the holder is created rather than later. The returned Unbinder
     * is not kept, so these fields stay bound for the holder's lifetime.
     */
    public SystemDetailsHeimanPlugViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
