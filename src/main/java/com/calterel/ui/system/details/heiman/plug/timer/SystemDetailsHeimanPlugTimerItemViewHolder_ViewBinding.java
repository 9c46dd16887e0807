/*
 * Fills the row holder's fields by id from its item view and clears them again. Each lookup throws
 * if the id is missing or the view has another type, and the message names the field. unbind may
 * run only once, because target is cleared first and a second call throws. No listeners are set
 * here; the adapter attaches them on bind.
 */
package com.calterel.ui.system.details.heiman.plug.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.SwitchCompatTouchable;

public class SystemDetailsHeimanPlugTimerItemViewHolder_ViewBinding implements Unbinder {
    private SystemDetailsHeimanPlugTimerItemViewHolder target;

    /**
     * ButterKnife.bind in the holder's constructor creates this binding, with the inflated row as
     * source.
     */
    @UiThread
    public SystemDetailsHeimanPlugTimerItemViewHolder_ViewBinding(SystemDetailsHeimanPlugTimerItemViewHolder target, View source) {
        this.target = target;

        target.hubClick = Utils.findRequiredView(source, R.id.layout_click, "field 'hubClick'");
        target.ivBadge = Utils.findRequiredViewAsType(source, R.id.tv_item_badge, "field 'ivBadge'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvName'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_item_id, "field 'tvSubtitle'", TextView.class);
        target.btRemove = Utils.findRequiredViewAsType(source, R.id.bt_remove, "field 'btRemove'", AppCompatImageButton.class);
        target.llEnabled = Utils.findRequiredView(source, R.id.ll_enabled, "field 'llEnabled'");
        // Cast to the app's switch type, which has the setTouchable method the adapter calls.
        target.swEnabled = Utils.findRequiredViewAsType(source, R.id.sw_enabled, "field 'swEnabled'", SwitchCompatTouchable.class);
        target.tvEnabled = Utils.findRequiredViewAsType(source, R.id.tv_enabled, "field 'tvEnabled'", TextView.class);
        target.pbEnabled = Utils.findRequiredViewAsType(source, R.id.pb_enabled, "field 'pbEnabled'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemDetailsHeimanPlugTimerItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's fields are nulled; the views themselves stay in the row.
        target.hubClick = null;
        target.ivBadge = null;
        target.tvName = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.btRemove = null;
        target.llEnabled = null;
        target.swEnabled = null;
        target.tvEnabled = null;
        target.pbEnabled = null;
    }
}
