/*
 * Fills each view field of a SystemItemViewHolder from a row view and nulls them all on unbind.
 * Lookups run in a fixed order, and the first id missing from the row, or bound to a view of the
 * wrong class, throws before later fields are set. The binding keeps only a reference to the
 * holder, which unbind drops first so a second unbind is rejected.
 */
package com.calterel.ui.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;
import com.github.florent37.expansionpanel.ExpansionLayout;

public class SystemItemViewHolder_ViewBinding implements Unbinder {
  private SystemItemViewHolder target;

  /**
   * Reached through ButterKnife.bind in the holder's constructor, so this runs once per created
   * holder, not each time a list item is bound.
   */
  public SystemItemViewHolder_ViewBinding(SystemItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view and checks its class. The quoted field name goes
    // into the exception thrown when either check fails.
    target.expandableDetailsContainer = Utils.findRequiredViewAsType(source, R.id.el_details_container, "field 'expandableDetailsContainer'", ExpansionLayout.class);
    target.pbLoadingLayout = Utils.findRequiredViewAsType(source, R.id.pb_loading_layout, "field 'pbLoadingLayout'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", ClickableCardView.class);
    // Plain View fields need no cast, so findRequiredView only checks that the id exists under
    // source.
    target.detailsLine = Utils.findRequiredView(source, R.id.v_details_line, "field 'detailsLine'");
    target.btDetails = Utils.findRequiredViewAsType(source, R.id.bt_details, "field 'btDetails'", AppCompatButton.class);
    target.llDetailsClick = Utils.findRequiredView(source, R.id.ll_details_click, "field 'llDetailsClick'");
    target.layoutDetails = Utils.findRequiredView(source, R.id.layout_details, "field 'layoutDetails'");
    target.btMode = Utils.findRequiredViewAsType(source, R.id.bt_mode, "field 'btMode'", AppCompatButton.class);
    target.hubClick = Utils.findRequiredView(source, R.id.ll_hub_click, "field 'hubClick'");
    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.ll_items_container, "field 'itemsContainer'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivIcon'", ImageView.class);
    // The badge and upgrade fields must be TextViews even though their names start with iv.
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.tv_item_badge, "field 'ivBadge'", TextView.class);
    target.ivUpgrade = Utils.findRequiredViewAsType(source, R.id.tv_item_upgrade, "field 'ivUpgrade'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvTitle'", TextView.class);
    // The subtitle field reads the view with id tv_item_id.
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_item_id, "field 'tvSubtitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_item_state, "field 'tvState'", TextView.class);
    target.btManage = Utils.findRequiredViewAsType(source, R.id.bt_manage, "field 'btManage'", AppCompatButton.class);
    target.pbLight = Utils.findRequiredViewAsType(source, R.id.pb_light, "field 'pbLight'", ProgressBar.class);
    // Bound to bt_light, and the view found there must be a ToggleButton.
    target.tbLight = Utils.findRequiredViewAsType(source, R.id.bt_light, "field 'tbLight'", ToggleButton.class);
    target.pbMode = Utils.findRequiredViewAsType(source, R.id.pb_mode, "field 'pbMode'", ProgressBar.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SystemItemViewHolder target = this.target;
    // After the first unbind target is null, so calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the holder's fields are cleared here, because this binding attached no listeners that
    // would need removing.
    target.expandableDetailsContainer = null;
    target.pbLoadingLayout = null;
    target.cardView = null;
    target.detailsLine = null;
    target.btDetails = null;
    target.llDetailsClick = null;
    target.layoutDetails = null;
    target.btMode = null;
    target.hubClick = null;
    target.itemsContainer = null;
    target.ivIcon = null;
    target.ivBadge = null;
    target.ivUpgrade = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvState = null;
    target.btManage = null;
    target.pbLight = null;
    target.tbLight = null;
    target.pbMode = null;
    target.llBottom = null;
  }
}
