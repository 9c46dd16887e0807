/*
 * Mutable holder of the values shown for one item: an int type code, device state such as on/off
 * flags, levels and mode, icon data, and one optional Zigbee sensor. Each value is set and read on
 * its own with no validation. Fields that are never set keep the Java defaults of 0, false or
 * null.
 */
package com.calterel.ui.system.model;

import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.ZigbeeSensorDevice;

public class DeviceWrapperPayload {

    /**
     * A plain int with no range check; if never set it is 0, which equals
     * ViewHolderType.DEVICE_NAME.
     */
    private int viewHolderType;
    private int brightness;
    private String name;
    private boolean progressOn;
    private boolean lightOn;
    private int volume;
    private ModeType mode;
    private String macAddress;
    private boolean plugOn;
    private boolean lockOn;
    /**
     * Stored exactly as given; nothing here bounds it.
     */
    private int currentPlugPosition;
    private boolean isOnline;
    /**
     * Both icon fields are raw ints that default to 0 and are stored without any check.
     */
    private int iconResId;
    private int iconColor;

    /**
     * A single sensor reference, null until setZigbeeSensorDevice is called; it is held by
     * reference, so later changes to that object show through the getter.
     */
    private ZigbeeSensorDevice zigbeeSensorDevice;

    public void setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    public int getViewHolderType() {
        return viewHolderType;
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * Accepts any int, including negatives, with no clamping.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isProgressOn() {
        return progressOn;
    }

    public void setProgressOn(boolean progressOn) {
        this.progressOn = progressOn;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public void setLightOn(boolean lightOn) {
        this.lightOn = lightOn;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public ModeType getMode() {
        return mode;
    }

    public void setMode(ModeType mode) {
        this.mode = mode;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public boolean isPlugOn() {
        return plugOn;
    }

    public void setPlugOn(boolean plugOn) {
        this.plugOn = plugOn;
    }

    public boolean isLockOn() {
        return lockOn;
    }

    public void setLockOn(boolean lockOn) {
        this.lockOn = lockOn;
    }

    public int getCurrentPlugPosition() {
        return currentPlugPosition;
    }

    public void setCurrentPlugPosition(int currentPlugPosition) {
        this.currentPlugPosition = currentPlugPosition;
    }

    public ZigbeeSensorDevice getZigbeeSensorDevice() {
        return zigbeeSensorDevice;
    }

    public void setZigbeeSensorDevice(ZigbeeSensorDevice zigbeeSensorDevice) {
        this.zigbeeSensorDevice = zigbeeSensorDevice;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * The parameter has the same name as the isOnline field, so the this qualifier is what makes
     * the assignment reach the field.
     */
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }
}
