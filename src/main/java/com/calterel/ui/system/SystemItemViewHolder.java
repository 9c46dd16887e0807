/*
 * Holds the views of one row in the system list, including an expansion layout, so a RecyclerView
 * adapter can fill them without repeated lookups. The constructor binds every annotated field from
 * the row view at once, so the row layout must contain each of these ids with a compatible view
 * type.
 */
package com.calterel.ui.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;
import com.github.florent37.expansionpanel.ExpansionLayout;

public class SystemItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.card_view) ClickableCardView cardView;
    @BindView(R.id.el_details_container) ExpansionLayout expandableDetailsContainer;
    @BindView(R.id.v_details_line) View detailsLine;
    @BindView(R.id.bt_details) AppCompatButton btDetails;
    @BindView(R.id.ll_details_click) View llDetailsClick;
    @BindView(R.id.layout_details) View layoutDetails;
    @BindView(R.id.bt_mode) AppCompatButton btMode;
    @BindView(R.id.ll_hub_click) View hubClick;
    @BindView(R.id.ll_items_container) LinearLayout itemsContainer;

    @BindView(R.id.iv_item_icon) ImageView ivIcon;
    /**
     * Despite the iv prefix, the badge and upgrade fields are TextViews, matching the tv_ ids they
     * are bound to.
     */
    @BindView(R.id.tv_item_badge) TextView ivBadge;
    @BindView(R.id.tv_item_upgrade) TextView ivUpgrade;
    @BindView(R.id.tv_item_name) TextView tvTitle;
    /**
     * The subtitle is the view with id tv_item_id, the same id the scene device rows use for their
     * type label.
     */
    @BindView(R.id.tv_item_id) TextView tvSubtitle;
    @BindView(R.id.tv_item_state) TextView tvState;

    @BindView(R.id.bt_manage) AppCompatButton btManage;

    @BindView(R.id.pb_light) ProgressBar pbLight;
    /**
     * The toggle field is bound to the bt_light id and must be a ToggleButton.
     */
    @BindView(R.id.bt_light) ToggleButton tbLight;

    @BindView(R.id.pb_mode) ProgressBar pbMode;

    @BindView(R.id.ll_bottom) LinearLayout llBottom;

    @BindView(R.id.pb_loading_layout) LinearLayout pbLoadingLayout;

    public SystemItemViewHolder(View v) {
        super(v);
        // ButterKnife.bind finds this holder's binding class and fills the fields from v. The
        // fields are package-private rather than private so that class can assign them.
        ButterKnife.bind(this, v);
    }
}
