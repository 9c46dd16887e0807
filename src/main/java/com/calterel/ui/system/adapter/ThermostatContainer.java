package com.calterel.ui.system.adapter;

/**
 * The thermostat row, shown while the thermostat app is installed; it holds no devices.
 */
public class ThermostatContainer extends DeviceContainer {

    public static final String ID = "THERMOSTAT_ID";

    @Override
    public String getContainerId() {
        return ID;
    }
}
