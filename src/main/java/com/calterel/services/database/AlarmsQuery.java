/*
 * Builds a Realm query over stored alarms through chained filter methods. Each method narrows the
 * same RealmQuery and returns this, and a null argument skips its filter. Conditions combine with
 * AND in call order. getAlarms or count runs the query and closes the Realm that was opened when
 * the object was built, so each instance serves one terminal call on the thread that created it.
 */
package com.calterel.services.database;

import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.database.DBAlarm;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

public class AlarmsQuery {

    /**
     * These strings must match the DBAlarm field names exactly, case included, or Realm rejects
     * the query.
     */
    public static final String FIELD_TYPE = "type",
            FIELD_DEVICE_ID = "Deviceid",
            FIELD_ZIGBEE_MAC = "Zigbeemac",
            FIELD_BODY_LOC_KEY = "Body_loc_key",
            FIELD_TIMESTAMP = "timestamp",
            FIELD_IS_NEW = "isNew";

    public static final String VALUE_TH_OK_21 = "TH_OK_21";

    /**
     * Both fields are set at construction, so creating an AlarmsQuery opens a Realm instance that
     * stays open until a terminal method runs.
     */
    private Realm realm = Realm.getDefaultInstance();
    private RealmQuery<DBAlarm> query = realm.where(DBAlarm.class);

    public AlarmsQuery deviceId(Integer deviceId) {
        if (deviceId != null) {
            query = query.equalTo(FIELD_DEVICE_ID, deviceId);
        }
        return this;
    }

    public AlarmsQuery zigbeeMac(String zigbeeMac) {
        if (zigbeeMac != null) {
            query = query.equalTo(FIELD_ZIGBEE_MAC, zigbeeMac);
        }
        return this;
    }

    // Value is type of Alarm.Type
    public AlarmsQuery notType(Alarm.Type type) {
        if (type != null) {
            query = query.notEqualTo(FIELD_TYPE, type.getValue());
        }
        return this;
    }

    public AlarmsQuery type(Alarm.Type type) {
        if (type != null) {
            query = query.equalTo(FIELD_TYPE, type.getValue());
        }
        return this;
    }

    /**
     * Each enum is mapped to its int code for an IN match; a null element throws
     * NullPointerException.
     */
    public AlarmsQuery types(Alarm.Type[] types) {
        if (types != null) {
            Integer[] values = new Integer[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i].getValue();
            }
            query = query.in(FIELD_TYPE, values);
        }
        return this;
    }

    public AlarmsQuery equalThOk21() {
        query = query.equalTo(FIELD_BODY_LOC_KEY, VALUE_TH_OK_21);
        return this;
    }

    public AlarmsQuery notEqualThOk21() {
        query = query.notEqualTo(FIELD_BODY_LOC_KEY, VALUE_TH_OK_21);
        return this;
    }

    public AlarmsQuery excludeHumTempAlarms(boolean exclude) {
        if (exclude) {
            query = query.notEqualTo(FIELD_TYPE, Alarm.Type.TEMPHUM.getValue());
        }
        return this;
    }

    /**
     * The bound is inclusive and compared in epoch milliseconds taken from Date.getTime().
     */
    public AlarmsQuery afterDate(Date date) {
        if (date != null) {
            query = query.greaterThanOrEqualTo(FIELD_TIMESTAMP, date.getTime());
        }
        return this;
    }

    public AlarmsQuery isNew() {
        query = query.equalTo(FIELD_IS_NEW, true);
        return this;
    }

    public AlarmsQuery sort(Sort sort) {
        if (sort != null) {
            query = query.sort(FIELD_TIMESTAMP, sort);
        }
        return this;
    }

    public AlarmsQuery limit(Integer limit) {
        if (limit != null) {
            query = query.limit(limit);
        }
        return this;
    }

    /**
     * Each managed DBAlarm is copied into an Alarm before the finally block closes the Realm,
     * because managed objects cannot be read after close; on an error, the alarms gathered so far
     * are returned.
     */
    public ArrayList<Alarm> getAlarms() {
        ArrayList<Alarm> alarms = new ArrayList<>();
        try {
            RealmResults<DBAlarm> dbAlarms = query.findAll();
            for (DBAlarm dbAlarm : dbAlarms) {
                alarms.add(dbAlarm.getAlarm());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return alarms;
    }

    /**
     * A failure is logged and reported as 0, the same result as no matches.
     */
    public long count() {
        try {
            return query.count();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return 0;
    }
}
