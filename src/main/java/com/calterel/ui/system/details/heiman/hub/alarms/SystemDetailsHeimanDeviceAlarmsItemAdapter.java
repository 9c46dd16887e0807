package com.calterel.ui.system.details.heiman.hub.alarms;

import android.content.Context;

import com.calterel.ui.system.details.heiman.plug.alarms.SystemDetailsHeimanPlugAlarmsItemAdapter;

/**
 * Adapter listing the alarms of a sensor; the rows are drawn as the plug's alarm rows are.
 */
public class SystemDetailsHeimanDeviceAlarmsItemAdapter extends SystemDetailsHeimanPlugAlarmsItemAdapter {

    /**
     * The listener is passed straight to the plug adapter, which owns all row and size handling.
     */
    public SystemDetailsHeimanDeviceAlarmsItemAdapter(Context context, OnItemSizeChanged onItemSizeChanged) {
        super(context, onItemSizeChanged);
    }
}
