/*
 * Holds the views of one sensor card in the hub details list: header, expandable details, enable
 * switch, battery, temperature and humidity readouts, and a line chart. The constructor fills
 * every field through ButterKnife, so each field is set as soon as the holder exists.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;
import com.github.mikephil.charting.charts.LineChart;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The adapter reads and writes these fields directly; most of them are package-private, so that
 * code has to stay in this package.
 */
public class SystemDetailsHeimanItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.el_details_container)
    ExpandableLayout expandableDetailsContainer;
    @BindView(R.id.pb_loading_layout)
    LinearLayout pbLoadingLayout;
    @BindView(R.id.card_view)
    ClickableCardView cardView;
    @BindView(R.id.v_details_line)
    View detailsLine;
    @BindView(R.id.bt_details)
    AppCompatButton btDetails;
    @BindView(R.id.ll_details_click)
    View llDetailsClick;

    @BindView(R.id.layout_details)
    View layoutDetails;
    @BindView(R.id.layout_battery)
    View layoutBattery;

    @BindView(R.id.tv_item_state)
    TextView tvState;
    /**
     * These five fields are public, unlike the others, so they can also be reached from outside
     * this package.
     */
    @BindView(R.id.tv_item_current_alarm)
    public TextView tvAlarmState;
    @BindView(R.id.tv_item_current_temphum_layout)
    public LinearLayout llTempHumLayout;
    @BindView(R.id.tv_item_current_temp)
    public TextView tvCurrentTemp;
    @BindView(R.id.tv_item_current_hum)
    public TextView tvCurrentHum;
    @BindView(R.id.iv_item_current_temp)
    public ImageView ivCurrentTemp;
    @BindView(R.id.iv_item_current_hum)
    public ImageView ivCurrentHum;


    @BindView(R.id.sw_enabled)
    SwitchCompat swEnabled;
    @BindView(R.id.tv_enabled)
    TextView tvEnabled;
    @BindView(R.id.ll_enabled)
    LinearLayout llEnabled;


    @BindView(R.id.ll_hub_click)
    View hubClick;
    @BindView(R.id.ll_items_container)
    LinearLayout itemsContainer;
    @BindView(R.id.iv_item_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_item_badge)
    TextView ivBadge;
    @BindView(R.id.tv_item_name)
    TextView tvTitle;
    @BindView(R.id.tv_item_id)
    TextView tvSubtitle;
    @BindView(R.id.bt_manage)
    AppCompatButton btManage;
    @BindView(R.id.layout_details_footer)
    View layoutDetailsFooter;


    @BindView(R.id.tv_item_battery)
    TextView tvBattery;
    @BindView(R.id.iv_item_battery)
    ImageView ivBattery;

    @BindView(R.id.chart)
    LineChart lineChart;
    @BindView(R.id.chart_click)
    View lineChartClick;
    @BindView(R.id.bt_chart)
    Button btChart;
    @BindView(R.id.ll_chart_container)
    View lineChartLayout;


    public SystemDetailsHeimanItemViewHolder(View view) {
        super(view);
        // Binding runs the matching generated `_ViewBinding` class against the item view; any
        // missing or wrongly typed id throws here while the holder is being built.
        ButterKnife.bind(this, view);
    }
}
