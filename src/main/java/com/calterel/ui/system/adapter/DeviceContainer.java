package com.calterel.ui.system.adapter;

/**
 * One row of the system list (SystemItemAdapter): a hub with its sensors, or the shared row of
 * all plugs, all cameras or the thermostat. The container id tells the row kind and identifies
 * the row between list updates; the expanded flag keeps the row's details panel state.
 */
public abstract class DeviceContainer {

    private boolean expanded;

    public abstract String getContainerId();

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
