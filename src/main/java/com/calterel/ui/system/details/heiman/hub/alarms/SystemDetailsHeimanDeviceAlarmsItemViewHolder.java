package com.calterel.ui.system.details.heiman.hub.alarms;

import android.view.View;

import com.calterel.ui.system.details.heiman.plug.alarms.SystemDetailsHeimanPlugAlarmsItemViewHolder;

/**
 * View holder for a sensor's alarm row; the row is the same as a plug's, so its fields and their
 * binding come from the plug holder.
 */
public class SystemDetailsHeimanDeviceAlarmsItemViewHolder extends SystemDetailsHeimanPlugAlarmsItemViewHolder {

    /**
     * itemView goes straight to the plug holder, which does all the field binding; this class adds
     * none of its own.
     */
    public SystemDetailsHeimanDeviceAlarmsItemViewHolder(View itemView) {
        super(itemView);
    }
}
