/*
 * Holds one alarm or notification record: sensor readings kept as text, device and message
 * identifiers, flags for new, read, push, online and on/off state, and an optional Type. Setters
 * for the two date fields rewrite seconds-precision text into an ISO-style form with milliseconds
 * and a literal Z, and the MAC setter and getter both pass the value through TextUtil. The Short
 * and Double getters parse the text readings on demand, with fallbacks for missing or non-numeric
 * values. equals looks only at MessageID, while areTheSame compares every field and deepClone
 * copies them through the setters.
 */
package com.calterel.services.models.common;

import com.calterel.App;
import com.calterel.commons.utils.TextUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Alarm implements Serializable {

    public enum Type {
        GCM_NOTIF(0),
        APN_NOTIF(1),
        DEVICE_STATE(2),
        ELECTRICITY(3),
        ONOFF(4),
        OTHER(5),
        TEMPHUM(6),
        ELECTRICITY_O(7);

        private final int value;

        private Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over the constants; an int with no matching constant, such as 8, gives
         * null, so callers must handle a null Type.
         */
        public static Type fromValue(int value) {
            for (Type state : Type.values()) {
                if (state.getValue() == value)
                    return state;
            }
            return null;
        }
    }

    private int id;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    private String Body_loc_key;
    private String Body_loc_args;
    /**
     * Defaults to -1 until setDeviceid is called.
     */
    private int Deviceid = -1;
    private String Humidity;
    private String MessageID;
    private String Temperature;
    private String Zigbeemac;
    private String create_date;
    private String date;
    private String ids;

    private String Electricity;
    private String name;
    private boolean onoff;

    boolean isNew;

    public Alarm() {

    }

    public Type getType() {
        return type;
    }


    public void setType(Type type) {
        this.type = type;
    }

    Type type;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    boolean online;

    public Alarm(boolean isNew) {
        this.isNew = isNew;
    }

    public Alarm(boolean isNew, Type type) {
        this.isNew = isNew;
        this.type = type;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getCreate_date() {
        return create_date;
    }

    /**
     * Parses getDate(), which returns create_date, with the ISO pattern in GMT; a null or
     * non-matching value yields null instead of an exception.
     */
    public Date getAlarmDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
        try {
            Date date = sdf.parse(getDate());
            return date;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Text in the yyyy-MM-dd HH:mm:ss form, read as GMT, is stored re-formatted with a T
     * separator, a .000 milliseconds part and a trailing Z; text that fails to parse, including
     * null, is stored unchanged.
     */
    public void setCreate_date(String create_date) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            parser.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
            Date date = parser.parse(create_date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
            this.create_date = sdf.format(date);
        } catch (Exception e) {
            this.create_date = create_date;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return create_date;
    }

    /**
     * The raw text is stored first so that, when parsing fails, the field keeps the input as
     * given; on success it is overwritten with the same ISO form setCreate_date produces.
     */
    public void setDate(String date) {
        this.date = date;

        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            parser.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
            Date date_ = parser.parse(date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
            this.date = sdf.format(date_);
        } catch (Exception e) {

        }
    }

    public int getDeviceid() {
        return Deviceid;
    }

    public void setDeviceid(int deviceid) {
        Deviceid = deviceid;
    }

    /**
     * TextUtil.formatMacAddress is applied both when storing and when reading, so the stored value
     * is already formatted and is read through it again.
     */
    public String getZigbeemac() {
        return TextUtil.formatMacAddress(Zigbeemac);
    }

    public void setZigbeemac(String zigbeemac) {
        Zigbeemac = TextUtil.formatMacAddress(zigbeemac);
    }

    public boolean getOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    public String getElectricity() {
        return Electricity;
    }

    public void setElectricity(String electricity) {
        Electricity = electricity;
    }

    /**
     * Non-numeric text is returned as is and null becomes "-". Example: "1.23456" gives "1.2346";
     * String.format uses the default locale, so the decimal separator can differ.
     */
    public String getElectricityShort() {
        try {
            return String.format("%.4f", Float.parseFloat(Electricity));
        } catch (Exception e) {

        }
        return (Electricity == null ? "-" : Electricity);
    }

    /**
     * Parses as a float and then widens, so precision is that of a float; a null or non-numeric
     * reading gives 50.
     */
    public Double getElectricityDouble() {
        try {
            return (double) Float.parseFloat(Electricity);
        } catch (Exception e) {

        }
        return 50d;
    }

    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String temperature) {
        Temperature = temperature;
    }

    public String getTemperatureShort() {
        try {
            return String.format("%.1f", Float.parseFloat(Temperature));
        } catch (Exception e) {

        }
        return (Temperature == null ? "-" : Temperature);
    }

    public Double getTemperatureDouble() {
        try {
            // Clamps to the range -100 to 100: "123.4" gives 100.0, while "21.3" gives about
            // 21.2999992 because it passes through a float.
            return Math.min(100, Math.max(-100, (double) Float.parseFloat(Temperature)));
        } catch (Exception e) {

        }
        return 50d;
    }

    public String getHumidity() {
        return Humidity;
    }

    public String getHumidityShort() {
        try {
            return String.format("%.1f", Float.parseFloat(Humidity));
        } catch (Exception e) {

        }
        return (Humidity == null ? "-" : Humidity);
    }

    public Double getHumidityDouble() {
        try {
            // Clamped to 0..100, so "-5" gives 0.0 and "105" gives 100.0.
            return Math.min(100, Math.max(0, (double) Float.parseFloat(Humidity)));
        } catch (Exception e) {

        }
        return 50d;
    }

    public void setHumidity(String humidity) {
        Humidity = humidity;
    }

    public String getBody_loc_key() {
        return Body_loc_key;
    }

    public void setBody_loc_key(String body_loc_key) {
        Body_loc_key = body_loc_key;
    }

    public String getBody_loc_args() {
        return Body_loc_args;
    }

    public void setBody_loc_args(String body_loc_args) {
        Body_loc_args = body_loc_args;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessageID() {
        return MessageID;
    }

    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    boolean isRead;
    boolean isPush;

    /**
     * Builds the copy through the setters, so the date and MAC values pass through their
     * formatting setters again rather than being copied field for field.
     */
    public Alarm deepClone() {
        Alarm clonedAlarm = new Alarm();

        clonedAlarm.setBody_loc_key(Body_loc_key);
        clonedAlarm.setBody_loc_args(Body_loc_args);
        clonedAlarm.setDeviceid(Deviceid);
        clonedAlarm.setHumidity(Humidity);
        clonedAlarm.setMessageID(MessageID);
        clonedAlarm.setTemperature(Temperature);
        clonedAlarm.setZigbeemac(Zigbeemac);
        clonedAlarm.setCreate_date(create_date);
        clonedAlarm.setDate(date);
        clonedAlarm.setId(id);
        clonedAlarm.setIds(ids);
        clonedAlarm.setName(name);
        clonedAlarm.setNew(isNew);
        clonedAlarm.setType(type);
        clonedAlarm.setOnline(online);
        clonedAlarm.setRead(isRead);
        clonedAlarm.setPush(isPush);
        clonedAlarm.setElectricity(Electricity);
        clonedAlarm.setOnoff(onoff);

        return clonedAlarm;
    }

    /**
     * Null-safe string equality: two nulls are equal, one null against a value is not, otherwise
     * String.equals decides.
     */
    boolean compare(String stringA, String stringB) {
        if (!(stringA == null || stringB == null))
            return stringA.equals(stringB);
        else
            return stringA == stringB;
    }

    /**
     * Compares through the getters, so each side's MAC is formatted again and both date
     * comparisons read create_date; a null argument gives false.
     */
    public boolean areTheSame(Alarm alarm) {
        if(alarm == null){
            return false;
        }

        return alarm.getId() == getId()
                && compare(alarm.getBody_loc_key(), getBody_loc_key())
                && compare(alarm.getBody_loc_args(), getBody_loc_args())
                && alarm.getDeviceid() == getDeviceid()
                && compare(alarm.getHumidity(), getHumidity())
                && compare(alarm.getMessageID(), getMessageID())
                && compare(alarm.getTemperature(), getTemperature())
                && compare(alarm.getZigbeemac(), getZigbeemac())
                && compare(alarm.getCreate_date(), getCreate_date())
                && compare(alarm.getDate(), getDate())
                && compare(alarm.getIds(), getIds())
                && compare(alarm.getName(), getName())
                && alarm.isNew() == isNew()
                && alarm.getType() == getType()
                && alarm.isOnline() == isOnline()
                && alarm.isRead() == isRead()
                && alarm.isPush() == isPush()
                && compare(alarm.getElectricity(), getElectricity())
                && alarm.getOnoff() == getOnoff()
                ;

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Alarm)
            return compare(MessageID, ((Alarm) o).MessageID);

        return super.equals(o);
    }
}
