/*
 * Holds the state of one sensor device reached through a gateway as a serializable value object:
 * identifiers, gateway MAC and id, readings, thresholds, colours and a set of flags. Both MAC
 * fields pass through TextUtil.formatMacAddress when written and again when read. equals and
 * hashCode depend on zigbeeMac alone, while areTheSame compares a wider set of fields. A caller
 * can therefore find a device in a set or map by its MAC and then use areTheSame to tell whether
 * its contents changed. Temperature and humidity are stored as strings and are parsed on demand,
 * either into rounded display text or into clamped doubles.
 */
package com.calterel.services.models.common;

import android.text.TextUtils;

import com.calterel.commons.utils.TextUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

public class ZigbeeSensorDevice implements Serializable {

    private int id;
    private String MacIndex;

    private String name;
    private int GW_Id;
    private String GW_Mac;

    private String ModeID;
    private int index;

    private String zigbeeMac;
    private int level;
    private int NewsNumber;
    private int onoff;
    private boolean enable;
    private int deviceType;

    private long time;

    private String temperature;
    private String humidity;
    private int pressure;
    /**
     * Starts at -1, so a device whose battery level was never set can be told apart from one
     * reporting 0; areTheSame compares this raw value.
     */
    private int batteryPercent = -1;
    private int colorRed;
    private int colorGreen;
    private int colorBlue;
    private Date date;


    public int getT_low() {
        return t_low;
    }

    public void setT_low(int t_low) {
        this.t_low = t_low;
    }

    /**
     * t_low, t_up, h_low and h_up are plain stored ints with no checks between them; all four take
     * part in areTheSame.
     */
    private int t_low;

    public int getT_up() {
        return t_up;
    }

    public void setT_up(int t_up) {
        this.t_up = t_up;
    }

    private int t_up;


    public int getH_low() {
        return h_low;
    }

    public void setH_low(int h_low) {
        this.h_low = h_low;
    }

    private int h_low;

    public int getH_up() {
        return h_up;
    }

    public void setH_up(int h_up) {
        this.h_up = h_up;
    }

    private int h_up;


    /**
     * Two devices are equal only when both formatted MACs are non-null and match. A device whose
     * MAC is null equals no other device. Every other field is ignored, so two records with
     * different readings but the same MAC count as one entry in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ZigbeeSensorDevice) {
            ZigbeeSensorDevice tmp = (ZigbeeSensorDevice)o;
            if (tmp.getZigbeeMac() != null && getZigbeeMac() != null) {
                return TextUtils.equals(tmp.getZigbeeMac(), getZigbeeMac());
            }
        }

        return false;
    }

    /**
     * Uses the same formatted MAC as equals, so equal devices hash alike; a null MAC hashes to 0.
     */
    @Override
    public int hashCode() {
        String mac = getZigbeeMac();
        return mac != null ? mac.hashCode() : 0;
    }

    /**
     * Null-safe equality: two nulls match, one null never matches a non-null, otherwise
     * String.equals decides.
     */
    boolean compare(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return str1 == str2;
        }
        return str1.equals(str2);
    }

    /**
     * Same rule as the String overload; Date.equals compares the millisecond values.
     */
    boolean compare(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return date1 == date2;
        }
        return date1.equals(date2);
    }

    /**
     * Checks the listed fields in order and stops at the first difference. Id, level, pressure,
     * time, online status, the alarm flags and the modification timestamp are not compared, so
     * changes to those alone return true. device must not be null, because its getters are called
     * directly.
     */
    public boolean areTheSame(ZigbeeSensorDevice device) {
        boolean flag =
                compare(device.getName(), getName()) &&
                compare(device.getZigbeeMac(), getZigbeeMac()) &&
                device.getOnoff() == getOnoff() &&
                device.getBatteryPercent() == getBatteryPercent() &&
                device.getCkvalid() == getCkvalid() &&
                device.getColorBlue() == getColorBlue() &&
                device.getColorGreen() == getColorGreen() &&
                device.getColorRed() == getColorRed() &&
                compare(device.getDate(), getDate()) &&
                device.getDeviceType() == getDeviceType() &&
                compare(device.getTemperature(), getTemperature()) &&
                compare(device.getHumidity(), getHumidity()) &&
                device.getT_up() == getT_up() &&
                device.getT_low() == getT_low() &&
                device.getH_up() == getH_up() &&
                device.getH_low() == getH_low() &&
                compare(device.getGW_Mac(), getGW_Mac()) &&
                device.getIndex() == getIndex();

        return flag;
    }

    public String getModeID() {
        return ModeID;
    }

    public void setModeID(String modeID) {
        ModeID = modeID;
    }

    public boolean isactAlm() {
        return isactAlm;
    }

    public void setIsactAlm(boolean isactAlm) {
        this.isactAlm = isactAlm;
    }

    /**
     * The boolean flags below and the int fields eh, sh, em, sm and wf are stored only; none of
     * them takes part in equals, hashCode or areTheSame.
     */
    private boolean isactAlm;
    private String device_state;


    public String getMacIndex() {
        return MacIndex;
    }

    /**
     * Builds the stored value from the current gateway MAC and index, so both must be set first;
     * for example, gateway MAC "G" and index 3 give "G+3".
     */
    public void setMacIndex(String macIndex) {
        MacIndex = getGW_Mac()+"+"+getIndex();
    }

    /**
     * ckvalid is compared in areTheSame but otherwise only stored.
     */
    public int getCkvalid() {
        return ckvalid;
    }

    public void setCkvalid(int ckvalid) {
        this.ckvalid = ckvalid;
    }

    private int ckvalid;

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    private boolean onlineStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isNewActAlm() {
        return newActAlm;
    }

    public void setNewActAlm(boolean newActAlm) {
        this.newActAlm = newActAlm;
    }

    private boolean newActAlm;

    public boolean isBatteryAlm() {
        return batteryAlm;
    }

    public void setBatteryAlm(boolean batteryAlm) {
        this.batteryAlm = batteryAlm;
    }

    private boolean batteryAlm;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    private boolean state;

    public int getEh() {
        return eh;
    }

    public void setEh(int eh) {
        this.eh = eh;
    }

    private int eh;

    public int getSh() {
        return sh;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }

    private int sh;

    public int getEm() {
        return em;
    }

    public void setEm(int em) {
        this.em = em;
    }

    private int em;

    public int getSm() {
        return sm;
    }

    public void setSm(int sm) {
        this.sm = sm;
    }

    private int sm;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getWf() {
        return wf;
    }

    public void setWf(int wf) {
        this.wf = wf;
    }

    private int wf;

    public int getOnoff() {
        return onoff;
    }

    public void setOnoff(int onoff) {
        this.onoff = onoff;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


    /**
     * Formats on every read as well as on write, so callers get the formatted form even if the
     * field was filled by deserialization.
     */
    public String getZigbeeMac() {
        return TextUtil.formatMacAddress(zigbeeMac);
    }

    public void setZigbeeMac(String zigbeeMac) {
        this.zigbeeMac = TextUtil.formatMacAddress(zigbeeMac);
    }

    public String getDevice_state() {
        return device_state;
    }

    public void setDevice_state(String device_state) {
        this.device_state = device_state;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTemperature() {
        return temperature;
    }

    /**
     * Parses the stored text, then reformats it with no decimals using DecimalFormat's default
     * half-even rounding: "21.46" gives "21", "22.5" gives "22", "23.5" gives "24". A null value
     * or text with no leading number gives "-". Both formats use the default locale's decimal
     * separator.
     */
    public String getTemperatureShort() {
        if (temperature == null) {
            return "-";
        }
        try {
            return new DecimalFormat("##0").format(new DecimalFormat("##0.0").parse(temperature));
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * Clamps the parsed value to the range -100 to 100, so "123.4" gives 100.0 and "-5" gives
     * -5.0. When the text is null or does not parse, the exception is caught and 50.0 is returned
     * instead.
     */
    public Double getTemperatureDouble() {
        try {
            return Math.min(100, Math.max(-100, new DecimalFormat("##0.0").parse(temperature).doubleValue()));
        } catch (Exception e) {
            return 50.0;
        }
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    /**
     * Same parse-and-round path as getTemperatureShort; "-" stands for a missing or unparseable
     * value.
     */
    public String getHumidityShort() {
        if (humidity == null) {
            return "-";
        }
        try {
            return new DecimalFormat("##0").format(new DecimalFormat("##0.0").parse(humidity));
        } catch (Exception e) {
            return "-";
        }
    }

    /**
     * Clamps to the range 0 to 100, so "-3" gives 0.0. A null or unparseable value falls back to
     * 100.0.
     */
    public Double getHumidityDouble() {
        try {
            return Math.min(100, Math.max(0, new DecimalFormat("##0.0").parse(humidity).doubleValue()));
        } catch (Exception e) {
            return 100.0;
        }
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    /**
     * Formats both on read and on write, like zigbeeMac; areTheSame compares this formatted value.
     */
    public String getGW_Mac() {
        return TextUtil.formatMacAddress(GW_Mac);
    }

    public void setGW_Mac(String gwMac) {
        this.GW_Mac = TextUtil.formatMacAddress(gwMac);
    }

    public int getGW_Id() {
        return GW_Id;
    }

    public void setGW_Id(int GW_Id) {
        this.GW_Id = GW_Id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The Date reference is returned and stored without copying, so changing it from outside also
     * changes what areTheSame compares.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    private boolean Relayonoff;
    private boolean Usbonoff;

    public boolean isRelayonoff() {
        return Relayonoff;
    }

    public void setRelayonoff(boolean relayonoff) {
        Relayonoff = relayonoff;
    }

    public boolean isUsbonoff() {
        return Usbonoff;
    }

    public void setUsbonoff(boolean usbonoff) {
        Usbonoff = usbonoff;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNewsNumber() {
        return NewsNumber;
    }

    public void setNewsNumber(int newsNumber) {
        NewsNumber = newsNumber;
    }

    /**
     * -1 is returned until a value is set.
     */
    public int getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getColorRed() {
        return colorRed;
    }

    public void setColorRed(int colorRed) {
        this.colorRed = colorRed;
    }

    public int getColorGreen() {
        return colorGreen;
    }

    public void setColorGreen(int colorGreen) {
        this.colorGreen = colorGreen;
    }

    public int getColorBlue() {
        return colorBlue;
    }

    public void setColorBlue(int colorBlue) {
        this.colorBlue = colorBlue;
    }

    public long getModificationDateTimestamp() {
        return modificationDateTimestamp;
    }

    public void setModificationDateTimestamp(long modificationDateTimestamp) {
        this.modificationDateTimestamp = modificationDateTimestamp;
    }

    /**
     * Stored only; it is not part of equals, hashCode or areTheSame.
     */
    private long modificationDateTimestamp;

}
