/*
 * Describes a scheduled on/off setting for one device, addressed by a numeric deviceId, a
 * deviceMac string, or both. Each constructor that takes a device type starts the timer enabled,
 * not repeating, not interval, with wkMode 0, and sets the on time to the clock one hour ahead
 * unless setTime is false; -1 marks a time field that is not set. The convenience constructors
 * chain into the (int, int, boolean) or (String, int, boolean) constructor, which choose the time
 * zone and starting id from the device type.
 */
package com.calterel.services.models.common;

import com.calterel.App;

import java.util.Calendar;

public class Timer {
  private String label;
  /**
   * Starts at 0, or -1 when the timer is built for the WIFIPLUGO type code.
   */
  int id = 0;
  int deviceId;
  private String deviceMac;
  boolean isEnabled;
  boolean isRepeating;
  boolean isInterval;
  int wkMode;
  /**
   * Hour and minute fields use -1 for not set; the constructors fill only hOn and minOn.
   */
  int hOn = -1;
  int hOff = -1;
  int minOn = -1;
  int minOff = -1;
  /**
   * mOn and dOn are never assigned by any constructor, so they stay -1 until their setters run.
   */
  int mOn = -1;
  int dOn = -1;
  int mOff = -1;
  int dOff = -1;
  /**
   * An integer type code as returned by DeviceType.getDeviceTypeId; the constructors compare it
   * with WIFIPLUGO's code.
   */
  private int deviceType = 0;

  /**
   * Leaves every field at its initializer: id 0, all time fields -1, deviceType 0, flags false,
   * strings null.
   */
  public Timer() {
  }

  /**
   * A single int is the device type, whereas Timer(int, int) takes the device id first; this form
   * always fills the on time.
   */
  public Timer(int deviceType) {
    this.deviceType = deviceType;
    this.isEnabled = true;
    this.isRepeating = false;
    this.isInterval = false;
    this.wkMode = 0;

    Calendar calendar;
    // The WIFIPLUGO code selects the ASIAN zone from App; every other type uses GMT.
    if (deviceType == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
      calendar = Calendar.getInstance(App.getTimeZone(App.TimeZoneType.ASIAN));
    } else {
      calendar = Calendar.getInstance(App.getTimeZone(App.TimeZoneType.GMT));
    }
    // The added hour can cross midnight: at 23:40 in the chosen zone this gives hOn 0 and minOn
    // 40, and the date change is lost because only hour and minute are kept.
    calendar.add(Calendar.HOUR_OF_DAY, 1);
    this.hOn = calendar.get(Calendar.HOUR_OF_DAY);
    this.minOn = calendar.get(Calendar.MINUTE);
    this.hOff = -1;
    this.minOff = -1;
    this.mOff = -1;
    this.dOff = -1;
    this.id = 0;

    if (deviceType == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
      // WIFIPLUGO timers start with id -1, every other type with 0.
      this.id = -1;
    }
  }

  public Timer(int deviceId, int deviceType, boolean setTime) {
    this.deviceId = deviceId;
    this.deviceType = deviceType;
    this.isEnabled = true;
    this.isRepeating = false;
    this.isInterval = false;
    this.wkMode = 0;

    Calendar calendar;
    // As in the sibling constructors, WIFIPLUGO selects the ASIAN zone.
    if (deviceType == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
      calendar = Calendar.getInstance(App.getTimeZone(App.TimeZoneType.ASIAN));
    } else {
      calendar = Calendar.getInstance(App.getTimeZone(App.TimeZoneType.GMT));
    }

    calendar.add(Calendar.HOUR_OF_DAY, 1);
    // With setTime false hOn and minOn stay -1, so the caller must supply the on time.
    if (setTime) {
      this.hOn = calendar.get(Calendar.HOUR_OF_DAY);
      this.minOn = calendar.get(Calendar.MINUTE);
    } else {
      this.hOn = -1;
      this.minOn = -1;
    }
    this.hOff = -1;
    this.minOff = -1;
    this.mOff = -1;
    this.dOff = -1;
    this.id = 0;

    if (deviceType == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
      this.id = -1;
    }
  }

  /**
   * Same steps as the (int, int, boolean) constructor but stores deviceMac instead; deviceId stays
   * 0 unless a caller sets it.
   */
  public Timer(String deviceMac, int deviceType, boolean setTime) {
    this.deviceMac = deviceMac;
    this.deviceType = deviceType;
    this.isEnabled = true;
    this.isRepeating = false;
    this.isInterval = false;
    this.wkMode = 0;

    Calendar calendar;
    if (deviceType == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
      calendar = Calendar.getInstance(App.getTimeZone(App.TimeZoneType.ASIAN));
    } else {
      calendar = Calendar.getInstance(App.getTimeZone(App.TimeZoneType.GMT));
    }

    calendar.add(Calendar.HOUR_OF_DAY, 1);
    if (setTime) {
      this.hOn = calendar.get(Calendar.HOUR_OF_DAY);
      this.minOn = calendar.get(Calendar.MINUTE);
    } else {
      this.hOn = -1;
      this.minOn = -1;
    }
    this.hOff = -1;
    this.minOff = -1;
    this.mOff = -1;
    this.dOff = -1;
    this.id = 0;

    if (deviceType == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
      this.id = -1;
    }
  }

  /**
   * Chains with setTime true, so the on time is always filled.
   */
  public Timer(String deviceMac, int deviceType) {
    this(deviceMac, deviceType, true);
  }

  public Timer(String deviceMac, DeviceType deviceType) {
    this(deviceMac, deviceType.getDeviceTypeId());
  }

  /**
   * deviceId is set after the chained call because the deviceMac constructor leaves it 0.
   */
  public Timer(int deviceId, String deviceMac, DeviceType deviceType) {
    this(deviceMac, deviceType.getDeviceTypeId());
    this.deviceId = deviceId;
  }

  public Timer(int deviceId, String deviceMac, int deviceType) {
    this(deviceMac, deviceType);
    this.deviceId = deviceId;
  }

  public Timer(int deviceId, int deviceType) {
    this(deviceId, deviceType, true);
  }

  /**
   * A null deviceType throws NullPointerException at getDeviceTypeId before any field is set.
   */
  public Timer(int deviceId, DeviceType deviceType) {
    this(deviceId, deviceType.getDeviceTypeId());
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(int deviceId) {
    this.deviceId = deviceId;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  public void setEnabled(boolean enabled) {
    this.isEnabled = enabled;
  }

  public boolean isRepeating() {
    return isRepeating;
  }

  public void setRepeating(boolean repeating) {
    this.isRepeating = repeating;
  }

  public boolean isInterval() {
    return isInterval;
  }

  public void setInterval(boolean interval) {
    this.isInterval = interval;
  }

  public int getWkMode() {
    return wkMode;
  }

  public void setWkMode(int wkMode) {
    this.wkMode = wkMode;
  }

  public int gethOn() {
    return hOn;
  }

  public void sethOn(int hOn) {
    this.hOn = hOn;
  }

  public int getMinOn() {
    return minOn;
  }

  public void setMinOn(int minOn) {
    this.minOn = minOn;
  }

  public int gethOff() {
    return hOff;
  }

  public void sethOff(int hOff) {
    this.hOff = hOff;
  }

  public int getMinOff() {
    return minOff;
  }

  public void setMinOff(int minOff) {
    this.minOff = minOff;
  }

  public int getmOn() {
    return mOn;
  }

  public void setmOn(int mOn) {
    this.mOn = mOn;
  }

  public int getdOn() {
    return dOn;
  }

  public void setdOn(int dOn) {
    this.dOn = dOn;
  }

  public int getmOff() {
    return mOff;
  }

  public void setmOff(int mOff) {
    this.mOff = mOff;
  }

  public int getdOff() {
    return dOff;
  }

  public void setdOff(int dOff) {
    this.dOff = dOff;
  }

  public int getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  public String getDeviceMac() {
    return deviceMac;
  }

  public void setDeviceMac(String deviceMac) {
    this.deviceMac = deviceMac;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }
}
