/*
 * Looks up each row view by id inside the given row view and assigns it to the holder's public
 * fields. It fails at construction if an id is missing or a view has the wrong type. unbind nulls
 * those fields and, because it clears the target, can succeed only once.
 */
package com.calterel.ui.system.details.heiman.plug.alarms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class SystemDetailsHeimanPlugAlarmsItemViewHolder_ViewBinding implements Unbinder {
    private SystemDetailsHeimanPlugAlarmsItemViewHolder target;

    public SystemDetailsHeimanPlugAlarmsItemViewHolder_ViewBinding(SystemDetailsHeimanPlugAlarmsItemViewHolder target, View source) {
        this.target = target;
        // hubClick is a plain View, so it is found without a type check. The other fields are cast
        // to TextView.
        target.hubClick = Utils.findRequiredView(source, R.id.layout_click, "field 'hubClick'");
        target.ivBadge = Utils.findRequiredViewAsType(source, R.id.tv_item_badge, "field 'ivBadge'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_item_id, "field 'tvSubtitle'", TextView.class);
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_item_new, "field 'tvNew'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before nulling the fields makes a second unbind throw
        // IllegalStateException instead of silently repeating.
        SystemDetailsHeimanPlugAlarmsItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.hubClick = null;
        target.ivBadge = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvNew = null;
    }
}
