package com.calterel.ui.system.details.heiman.plug.alarms;

import com.calterel.services.models.common.Alarm;

/**
 * Item callback handed to SystemDetailsHeimanPlugAlarmsItemAdapter; it is the adapter's
 * OnItemSizeChanged with a remove action for one alarm.
 */
public interface SystemDetailsHeimanPlugAlarmsItemAdapterClickCallback extends SystemDetailsHeimanPlugAlarmsItemAdapter.OnItemSizeChanged {

    void onRemoveClick(Alarm item);

    /**
     * Size changes are ignored by default, so implementers only need to supply onRemoveClick.
     */
    @Override
    default void onItemSizeChanged(Alarm item) {
    }
}
