/*
 * Declares the get/set pair through which Realm reads and writes each persisted field of the
 * Zigbee sensor device model. The String fields and date are the only ones that can be null, while
 * every int, long and boolean field always has a value.
 */
package io.realm;

import java.util.Date;

public interface com_calterel_services_models_database_DBZigbeeSensorDeviceRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$zigbeeMac();
    public void realmSet$zigbeeMac(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * temperature and humidity are stored as Strings, so they can be null or hold any text, while
     * pressure further down is an int.
     */
    public String realmGet$temperature();
    public void realmSet$temperature(String value);
    public String realmGet$humidity();
    public void realmSet$humidity(String value);
    public String realmGet$device_state();
    public void realmSet$device_state(String value);
    /**
     * ModeID and MacIndex keep their capital first letter after the $, spelled just as the field
     * names are; the same holds for Usbonoff, NewsNumber, GW_Id and GW_Mac.
     */
    public String realmGet$ModeID();
    public void realmSet$ModeID(String value);
    public int realmGet$index();
    public void realmSet$index(int value);
    public int realmGet$colorRed();
    public void realmSet$colorRed(int value);
    public int realmGet$colorGreen();
    public void realmSet$colorGreen(int value);
    public int realmGet$colorBlue();
    public void realmSet$colorBlue(int value);
    public String realmGet$MacIndex();
    public void realmSet$MacIndex(String value);
    public boolean realmGet$Usbonoff();
    public void realmSet$Usbonoff(boolean value);
    public boolean realmGet$Relayonoff();
    public void realmSet$Relayonoff(boolean value);
    public boolean realmGet$isactAlm();
    public void realmSet$isactAlm(boolean value);
    /**
     * t_up, t_low, h_up and h_low are plain ints, so each always has a value, and nothing in these
     * accessors checks their order or range.
     */
    public int realmGet$t_up();
    public void realmSet$t_up(int value);
    public int realmGet$t_low();
    public void realmSet$t_low(int value);
    public int realmGet$h_up();
    public void realmSet$h_up(int value);
    public int realmGet$h_low();
    public void realmSet$h_low(int value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public int realmGet$sh();
    public void realmSet$sh(int value);
    public int realmGet$sm();
    public void realmSet$sm(int value);
    public int realmGet$eh();
    public void realmSet$eh(int value);
    public int realmGet$em();
    public void realmSet$em(int value);
    public int realmGet$wf();
    public void realmSet$wf(int value);
    public int realmGet$ckvalid();
    public void realmSet$ckvalid(int value);
    public boolean realmGet$enable();
    public void realmSet$enable(boolean value);
    /**
     * time and modificationDateTimestamp are longs, while date is a java.util.Date, the only field
     * here that is neither a String nor a primitive and so can be null.
     */
    public long realmGet$modificationDateTimestamp();
    public void realmSet$modificationDateTimestamp(long value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public int realmGet$level();
    public void realmSet$level(int value);
    public int realmGet$onoff();
    public void realmSet$onoff(int value);
    public boolean realmGet$state();
    public void realmSet$state(boolean value);
    public int realmGet$pressure();
    public void realmSet$pressure(int value);
    public int realmGet$deviceType();
    public void realmSet$deviceType(int value);
    public boolean realmGet$batteryAlm();
    public void realmSet$batteryAlm(boolean value);
    public int realmGet$batteryPercent();
    public void realmSet$batteryPercent(int value);
    public boolean realmGet$newActAlm();
    public void realmSet$newActAlm(boolean value);
    public int realmGet$NewsNumber();
    public void realmSet$NewsNumber(int value);
    /**
     * GW_Id and GW_Mac are two separate fields, an int and a String, and nothing in these
     * accessors ties one to the other.
     */
    public int realmGet$GW_Id();
    public void realmSet$GW_Id(int value);
    public String realmGet$GW_Mac();
    public void realmSet$GW_Mac(String value);
    public boolean realmGet$onlineStatus();
    public void realmSet$onlineStatus(boolean value);
}
