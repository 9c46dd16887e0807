package com.calterel.ui.system.details.heiman.plug;

import com.calterel.App;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One energy reading of a plug for the charts: the reading's date as stored on the alarm
 * (ISO "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" in GMT) and its electricity value in kWh.
 */
public class AlarmInfo {

    private String date;
    private Float electricity;

    public AlarmInfo(String date, Float electricity) {
        this.date = date;
        this.electricity = electricity;
    }

    public String getDate() {
        return date;
    }

    public Float getElectricity() {
        return electricity;
    }

    /**
     * Parses the date the same way as Alarm.getAlarmDate; null when it cannot be parsed.
     */
    public Date getAlarmDate() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // 'Z' is a literal, so the GMT zone setting is what makes the time UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
        try {
            return sdf.parse(date);
        } catch (Exception e) {
            // A null or malformed date gives null rather than an exception, so callers must check
            // for it.
            return null;
        }
    }
}
