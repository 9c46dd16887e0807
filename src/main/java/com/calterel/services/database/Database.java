/*
 * Stores and reads alarms, devices, Zigbee sensors, cameras, scenes and timers in the default
 * Realm, converting between model objects and their DB* records. Most methods open a Realm
 * instance, query or write inside a transaction and close it in a finally block, so no Realm
 * object is held between calls. The alarm Observables copy records out with copyFromRealm before
 * closing, then filter and shape them on an io thread and deliver on the main thread. Writers
 * report changes to two static listener lists, sometimes after the commit and sometimes from
 * inside the transaction. Alarm list reads go through AlarmsQuery with a cap of ALARM_LIMIT, and
 * removeOutdatedAlarms trims old alarms with a separate age limit for each group of types.
 */
package com.calterel.services.database;

import android.text.TextUtils;
import android.util.Log;

import com.calterel.commons.utils.DateUtil;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.Scene;
import com.calterel.services.models.common.Timer;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.services.models.database.DBAlarm;
import com.calterel.services.models.database.DBCamera;
import com.calterel.services.models.database.DBDevice;
import com.calterel.services.models.database.DBScene;
import com.calterel.services.models.database.DBTimer;
import com.calterel.services.models.database.DBZigbeeSensorDevice;
import com.calterel.services.models.easyn.Camera;
import com.calterel.ui.system.details.heiman.plug.AlarmInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pipe.util.Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every field and method is static and the class is used without instances; the two listener lists
 * are the only state it keeps outside Realm.
 */
public class Database {
    /**
     * Plain ArrayList with no synchronization, walked by each notify loop with for-each, so adding
     * or removing a listener from inside a callback throws ConcurrentModificationException. A
     * listener added twice is called twice, and remove drops only one occurrence.
     */
    public static List<OnDatabaseChangedListener> onDatabaseChangedListenerList = new ArrayList<>();
    /**
     * Scene listeners, called by insertScene, updateScene and removeScene; the same threading and
     * duplicate rules as the list above apply.
     */
    public static List<OnDatabaseSceneChangedListener> onDatabaseSceneChangedListenerList = new ArrayList<>();

    // Alarmlimit for UI
    public static final int ALARM_LIMIT = 50;
    /**
     * Age in days after which ordinary alarms are purged; removeOutdatedAlarms adds 25 to it for
     * TH_OK_21 alarms, giving 32 days.
     */
    public static final int ALARM_LIMIT_DAYS = 7;
    /**
     * Window used by getAlarmLimitDateChart, so the chart branch of getAlarms(int, String, Sort,
     * boolean) reaches back 31 days.
     */
    public static final int ALARM_LIMIT_DAYS_CHART = 31;
    /**
     * Retention for ELECTRICITY alarms; removeOutdatedAlarms deletes those at least this plus one,
     * that is 32, days old.
     */
    public static final int ALARM_LIMIT_DAYS_CHART_PLUG = 31;
    /**
     * Retention for ELECTRICITY_O alarms; removeOutdatedAlarms keeps 365 + 1 = 366 days of them.
     */
    public static final int ALARM_LIMIT_DAYS_CHART_PLUG_OGEMRAY = 365;

    /**
     * Must be paired with removeOnDatabaseChangedListener, because the static list keeps the
     * listener reachable until it is removed.
     */
    public static void addOnDatabaseChangedListener(OnDatabaseChangedListener l) {
        onDatabaseChangedListenerList.add(l);
    }

    public static void removeOnDatabaseChangedListener(OnDatabaseChangedListener l) {
        onDatabaseChangedListenerList.remove(l);
    }

    public static void addOnDatabaseSceneChangedListener(OnDatabaseSceneChangedListener l) {
        onDatabaseSceneChangedListenerList.add(l);
    }

    public static void removeOnDatabaseSceneChangedListener(OnDatabaseSceneChangedListener l) {
        onDatabaseSceneChangedListenerList.remove(l);
    }

    /**
     * Each listener gets its own fresh getAlarms() result, so the query runs once per listener;
     * with no listeners nothing is queried.
     */
    public static void notifyAlarmsChanged() {
        for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
            l.onAlarmsChanged(getAlarms());
    }

    /**
     * Wipes alarms, devices, sensors, cameras and scenes in one transaction; DBTimer records stay
     * and no listener is notified. An exception skips the commit and is only printed.
     */
    public static void clear() {
        Log.e("Clear Database", "true");

        Realm realm = Realm.getDefaultInstance();

        try {
            realm.beginTransaction();
            realm.delete(DBAlarm.class);
            realm.delete(DBDevice.class);
            realm.delete(DBZigbeeSensorDevice.class);
            realm.delete(DBCamera.class);
            realm.delete(DBScene.class);
            realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

    }

    /**
     * Deletes every DBDevice, then sends onDevicesChanged once the commit has succeeded; sensors
     * and cameras are kept.
     */
    public static void clearDevices() {
        Log.e("Clear Devices", "true");

        Realm realm = Realm.getDefaultInstance();

        try {
            realm.beginTransaction();
            realm.delete(DBDevice.class);
            realm.commitTransaction();

            // Notify
            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onDevicesChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes every Zigbee sensor record regardless of hub, then sends onSensorsChanged after the
     * commit.
     */
    public static void clearSensors() {
        Log.e("Clear Sensors", "true");

        Realm realm = Realm.getDefaultInstance();

        try {
            realm.beginTransaction();
            realm.delete(DBZigbeeSensorDevice.class);
            realm.commitTransaction();

            // Notify
            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onSensorsChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    public static void clearScenes() {
    }

    /**
     * Runs four deletions in one transaction, each with its own cutoff counted back from now in
     * days: TH_OK_21 alarms after 7 + 25 = 32, other notification, on/off and temperature-humidity
     * alarms after 7, ELECTRICITY after 31 + 1 = 32 and ELECTRICITY_O after 365 + 1 = 366. No
     * listener is told about the removals.
     */
    public static void removeOutdatedAlarms() {
        Realm realm = Realm.getDefaultInstance();

        try {
            realm.beginTransaction();

            // Outdated TH_OK_21
            Calendar outdated2 = Calendar.getInstance();
            outdated2.add(Calendar.DAY_OF_YEAR, -(ALARM_LIMIT_DAYS + 25));
            // The cutoff is inclusive through lessThanOrEqualTo, so an alarm exactly 32 days old
            // is removed along with older ones.
            realm.where(DBAlarm.class)
                    .in("type", new Integer[]{Alarm.Type.GCM_NOTIF.getValue(), Alarm.Type.ONOFF.getValue(), Alarm.Type.TEMPHUM.getValue()})
                    .equalTo("Body_loc_key", "TH_OK_21")
                    .lessThanOrEqualTo("timestamp", outdated2.getTime().getTime())
                    .findAll().deleteAllFromRealm();

            // Outdated but for real
            Calendar outdated = Calendar.getInstance();
            outdated.add(Calendar.DAY_OF_YEAR, -ALARM_LIMIT_DAYS);
            // Same three types but without TH_OK_21; each call deletes at most ALARM_LIMIT, that
            // is 50, of the matching alarms, so a larger backlog is removed over several calls.
            realm.where(DBAlarm.class)
                    .in("type", new Integer[]{Alarm.Type.GCM_NOTIF.getValue(), Alarm.Type.ONOFF.getValue(), Alarm.Type.TEMPHUM.getValue()})
                    .notEqualTo("Body_loc_key", "TH_OK_21")
                    .lessThanOrEqualTo("timestamp", outdated.getTime().getTime())
                    .limit(ALARM_LIMIT)
                    .sort("timestamp", Sort.DESCENDING)
                    .findAll().deleteAllFromRealm();

            Calendar oldAlarmDateChart = Calendar.getInstance();
            oldAlarmDateChart.add(Calendar.DAY_OF_YEAR, -(ALARM_LIMIT_DAYS_CHART_PLUG + 1));
            // ELECTRICITY alarms get the plug chart window plus one day instead of the 7-day limit
            // used above.
            realm.where(DBAlarm.class)
                    .equalTo("type", Alarm.Type.ELECTRICITY.getValue())
                    .lessThanOrEqualTo("timestamp", oldAlarmDateChart.getTime().getTime())
                    .sort("timestamp", Sort.DESCENDING)
                    .findAll().deleteAllFromRealm();

            Calendar oemAlarmPlugDateChart = Calendar.getInstance();
            oemAlarmPlugDateChart.add(Calendar.DAY_OF_YEAR, -(ALARM_LIMIT_DAYS_CHART_PLUG_OGEMRAY + 1));
            // ELECTRICITY_O alarms are kept longest, 366 days.
            realm.where(DBAlarm.class)
                    .equalTo("type", Alarm.Type.ELECTRICITY_O.getValue())
                    .lessThanOrEqualTo("timestamp", oemAlarmPlugDateChart.getTime().getTime())
                    .sort("timestamp", Sort.DESCENDING)
                    .findAll().deleteAllFromRealm();

            // Committing once at the end makes all four deletions land together; an exception in
            // any of them skips the commit.
            realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Start of the chart window: 31 days before now with hour, minute and millisecond cleared,
     * used as the afterDate bound in the chart branch of getAlarms.
     */
    public static Date getAlarmLimitDateChart() {
        Calendar oldAlarmDateChart = Calendar.getInstance();
        oldAlarmDateChart.add(Calendar.DAY_OF_YEAR, -ALARM_LIMIT_DAYS_CHART);
        oldAlarmDateChart.set(Calendar.HOUR_OF_DAY, 0);
        oldAlarmDateChart.set(Calendar.MINUTE, 0);
        oldAlarmDateChart.set(Calendar.MILLISECOND, 0);
        return oldAlarmDateChart.getTime();
    }

    /**
     * Newest 50 notification and on/off alarms without TH_OK_21 ones and, unlike getAlarms(Sort),
     * without TEMPHUM; notifyAlarmsChanged sends this list to listeners.
     */
    public static ArrayList<Alarm> getAlarms() {
        return new AlarmsQuery().types(new Alarm.Type[]{Alarm.Type.GCM_NOTIF, Alarm.Type.ONOFF})
                .notEqualThOk21()
                .sort(Sort.DESCENDING).limit(ALARM_LIMIT).getAlarms();
    }

    /**
     * A query error is printed and reported as false; setAllAlarmsNotNew is the method that clears
     * the isNew flag this checks.
     */
    public static boolean hasNewAlarms() {
        Realm realm = Realm.getDefaultInstance();
        boolean newAlarms;
        try {
            newAlarms = realm.where(DBAlarm.class)
                    .equalTo("isNew", true)
                    .notEqualTo("type", 7)
                    .findFirst() != null;
        } catch (Exception ex) {
            ex.printStackTrace();
            newAlarms = false;
        } finally {
            realm.close();
        }
        return newAlarms;
    }

    /**
     * Includes TEMPHUM alongside notification and on/off alarms, in the requested order, capped at
     * 50.
     */
    public static ArrayList<Alarm> getAlarms(Sort sort) {
        return new AlarmsQuery().types(new Alarm.Type[]{Alarm.Type.GCM_NOTIF, Alarm.Type.ONOFF, Alarm.Type.TEMPHUM}).notEqualThOk21().sort(sort).limit(ALARM_LIMIT).getAlarms();
    }

    /**
     * Per-device version of getAlarms(): notification and on/off alarms only, newest first, capped
     * at 50.
     */
    public static ArrayList<Alarm> getAlarms(int deviceId) {
        return new AlarmsQuery().deviceId(deviceId).types(new Alarm.Type[]{Alarm.Type.GCM_NOTIF, Alarm.Type.ONOFF}).notEqualThOk21().sort(Sort.DESCENDING).limit(ALARM_LIMIT).getAlarms();
    }

    /**
     * Per-device version of getAlarms(Sort), with TEMPHUM included.
     */
    public static ArrayList<Alarm> getAlarms(int deviceId, Sort sort) {
        return new AlarmsQuery().deviceId(deviceId).types(new Alarm.Type[]{Alarm.Type.GCM_NOTIF, Alarm.Type.ONOFF, Alarm.Type.TEMPHUM}).notEqualThOk21().sort(sort).limit(ALARM_LIMIT).getAlarms();
    }

    /**
     * No type filter and no cap; the flag is negated before it reaches excludeHumTempAlarms, so
     * excludeTemporary true calls excludeHumTempAlarms(false).
     */
    public static ArrayList<Alarm> getAllAlarms(boolean excludeTemporary) {
        return new AlarmsQuery().excludeHumTempAlarms(!excludeTemporary).sort(Sort.DESCENDING).getAlarms();
    }

    public static ArrayList<Alarm> getAllAlarms(Sort sort, boolean excludeTemporary) {
        return new AlarmsQuery().excludeHumTempAlarms(!excludeTemporary).sort(sort).getAlarms();
    }

    /**
     * Adds an afterDate lower bound to the uncapped query of the overload above.
     */
    public static ArrayList<Alarm> getAllAlarms(Sort sort, Date date, boolean excludeTemporary) {
        return new AlarmsQuery().excludeHumTempAlarms(!excludeTemporary).afterDate(date).sort(sort).getAlarms();
    }

    /**
     * Returns a cold Observable: the Realm read runs on an io thread only when subscribed, and the
     * sorted list arrives on the main thread. copyFromRealm detaches the records so they stay
     * usable after realm.close().
     */
    public static Observable<List<Alarm>> getAllOnOffAlarms(String mac, Date date) {
        return Observable.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            // Only ONOFF alarms whose Zigbeemac equals mac and whose timestamp is at or after date
            // are read; the Alarms are then ordered newest first by comparing b's getDate()
            // against a's.
            List<DBAlarm> results = realm.copyFromRealm(realm.where(DBAlarm.class)
                    .in("type", new Integer[] {Alarm.Type.ONOFF.getValue()})
                    .equalTo("Zigbeemac", mac)
                    .greaterThanOrEqualTo("timestamp", date.getTime())
                    .findAll());
            realm.close();
            return results;
        }).flatMapIterable(val -> val)
                .map(DBAlarm::getAlarm)
                .toSortedList((a, b) -> b.getDate().compareTo(a.getDate()))
                .doOnError(Throwable::printStackTrace)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Like getAllOnOffAlarms, but the caller picks the types and the result is AlarmInfo points in
     * ascending getDate() order. Float.valueOf throws NumberFormatException on a non-numeric
     * electricity string, which is printed and then ends the stream through onError.
     */
    public static Observable<List<AlarmInfo>> getAllElectricityAlarms(String mac, Integer[] types, Date date) {
        return Observable.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            // date is read inside the callable, so a null date shows up as an onError on
            // subscription rather than when the Observable is built.
            List<DBAlarm> results = realm.copyFromRealm(realm.where(DBAlarm.class)
                    .in("type", types)
                    .equalTo("Zigbeemac", mac)
                    .greaterThanOrEqualTo("timestamp", date.getTime())
                    .findAll());
            realm.close();
            return results;
        }).flatMapIterable(val -> val)
                .map(DBAlarm::getAlarm)
                .filter(alarm -> !TextUtils.isEmpty(alarm.getDate()) && !TextUtils.isEmpty(alarm.getElectricity()))
                // sort in ascending order
                .sorted((alarm, t1) -> alarm.getDate().compareTo(t1.getDate()))
                .map(alarm -> new AlarmInfo(alarm.getDate(), Float.valueOf(alarm.getElectricity())))
                .toList()
                .doOnError(Throwable::printStackTrace)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Like getAllElectricityAlarms, readings whose date or electricity value is empty are dropped
     * before Float.valueOf is applied.
     */
    public static Observable<List<AlarmInfo>> getAllElectricityAlarmsList(String mac, Integer[] types, Date date) {
        // Same pipeline as getAllElectricityAlarms: io-thread read, detaching with copyFromRealm,
        // empty-value filter, ascending sort on getDate(), conversion to AlarmInfo and delivery on
        // the main thread.
        return Observable.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            List<DBAlarm> results = realm.copyFromRealm(realm.where(DBAlarm.class)
                    .in("type", types)
                    .equalTo("Zigbeemac", mac)
                    .greaterThanOrEqualTo("timestamp", date.getTime())
                    .findAll());
            realm.close();
            return results;
        }).flatMapIterable(val -> val)
                .map(DBAlarm::getAlarm)
                .filter(alarm -> !TextUtils.isEmpty(alarm.getDate()) && !TextUtils.isEmpty(alarm.getElectricity()))
                // sort in ascending order
                .sorted((alarm, t1) -> alarm.getDate().compareTo(t1.getDate()))
                .map(alarm -> new AlarmInfo(alarm.getDate(), Float.valueOf(alarm.getElectricity())))
                .toList()
                .doOnError(Throwable::printStackTrace)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Reads both ELECTRICITY and ELECTRICITY_O alarms of one MAC from the time
     * DateUtil.getDateBeforeWeek() gives onward, and turns each into an AlarmInfo after dropping
     * empty dates or values.
     */
    public static Observable<List<AlarmInfo>> getAllDailyElecAlarmsList(String mac) {
        return Observable.fromCallable(() -> {
            Realm realm = Realm.getDefaultInstance();
            List<DBAlarm> results = realm.copyFromRealm(realm.where(DBAlarm.class)
                    .in("type", new Integer[] { Alarm.Type.ELECTRICITY.getValue(), Alarm.Type.ELECTRICITY_O.getValue()})
                    .equalTo("Zigbeemac", mac)
                    .greaterThanOrEqualTo("timestamp", DateUtil.getDateBeforeWeek().getTime().getTime())
                    .findAll());
            realm.close();
            return results;
        }).flatMapIterable(val -> val)
                .filter((alarm) -> !TextUtils.isEmpty(alarm.getAlarm().getDate())
                        && !TextUtils.isEmpty(alarm.getAlarm().getElectricity()))
                .map(alarm -> new AlarmInfo(alarm.getAlarm().getDate(), Float.valueOf(alarm.getAlarm().getElectricity())))
                .toList()
                .sorted((c1, c2) -> c1.get(0).getDate().compareTo(c2.get(0).getDate()))
                .doOnError(Throwable::printStackTrace)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * New alarms for a device id and sensor MAC without TH_OK_21, capped at 50; no type filter or
     * sort is set, unlike the getAlarms overloads.
     */
    public static ArrayList<Alarm> getAllNewAlarms(int deviceId, String zigbeeMac) {
        return new AlarmsQuery().deviceId(deviceId).zigbeeMac(zigbeeMac)
                .isNew().notEqualThOk21().limit(ALARM_LIMIT).getAlarms();
    }

    /**
     * Passes null for the MAC, so only the device id reaches the query.
     */
    public static long getAllNewAlarmsSize(int deviceId, boolean excludeTemporary) {
        return getNewAlarmsSize(deviceId, null, excludeTemporary);
    }

    /**
     * Passes null for the device id, which is why getNewAlarmsSize takes a boxed Integer.
     */
    public static long getAllNewAlarmsSize(String zigbeeMac, boolean excludeTemporary) {
        return getNewAlarmsSize(null, zigbeeMac, excludeTemporary);
    }

    public static long getAllNewAlarmsSize(int deviceId, String zigbeeMac, boolean excludeTemporary) {
        return getNewAlarmsSize(deviceId, zigbeeMac, excludeTemporary);
    }

    /**
     * Counts new alarms; excludeTemporary is negated before excludeHumTempAlarms as in
     * getAllAlarms, and the count goes through the same limit(ALARM_LIMIT) call as the list
     * readers.
     */
    public static long getNewAlarmsSize(Integer deviceId, String zigbeeMac, boolean excludeTemporary) {
        return new AlarmsQuery().deviceId(deviceId).zigbeeMac(zigbeeMac).isNew()
                .excludeHumTempAlarms(!excludeTemporary).limit(ALARM_LIMIT).count();
    }

    /**
     * Clears the new flag on every alarm in a synchronous transaction, so hasNewAlarms returns
     * false afterwards; no listener is notified.
     */
    public static void setAllAlarmsNotNew() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            RealmResults<DBAlarm> results = r
                    .where(DBAlarm.class)
                    .equalTo("isNew", true)
                    .findAll();
            for (DBAlarm dbAlarm : results) {
                dbAlarm.setAlarmIsNew(false);
                r.insertOrUpdate(dbAlarm);
            }
        });
    }

    /**
     * Chart mode reads alarms from the 31-day chart window with equalThOk21 and no cap; list mode
     * uses the opposite notEqualThOk21 filter with no date bound and a cap of 50.
     */
    public static ArrayList<Alarm> getAlarms(int deviceId, String zigbeeMac, Sort sort, boolean showChart) {
        return (showChart)
                ? new AlarmsQuery().deviceId(deviceId).zigbeeMac(zigbeeMac).afterDate(getAlarmLimitDateChart()).equalThOk21().sort(sort).getAlarms()
                : new AlarmsQuery().deviceId(deviceId).zigbeeMac(zigbeeMac).notEqualThOk21().sort(sort).limit(ALARM_LIMIT).getAlarms();
    }

    /**
     * Writes a mixed list in one background transaction, dispatching each item by runtime type and
     * skipping other types. Each instanceof is checked separately, so an object matching two types
     * is stored by both helpers. Helper callbacks run on Realm's background thread inside the
     * transaction, insertList returns before the write happens, and alarms stored this way trigger
     * no alarm callback.
     */
    public static <T> void insertList(List<T> list) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransactionAsync(r -> {
                // Store each item according to its model type
                for (Object item : list) {
                    if (item instanceof Alarm)
                        insertAlarm(r, (Alarm) item);
                    if (item instanceof Device)
                        insertDevice(r, (Device) item);
                    if (item instanceof ZigbeeSensorDevice)
                        insertSensor(r, (ZigbeeSensorDevice) item);
                    if (item instanceof Timer)
                        insertTimer(r, (Timer) item);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * All alarms go into one background transaction and notifyAlarmsChanged runs in the success
     * callback, after the commit, so listeners read the stored data; on failure no listener is
     * called. Realm rejects a success callback on a thread without a Looper, and the catch only
     * prints that exception.
     */
    public static void insertAlarms(final List<Alarm> alarms) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransactionAsync(
                    r -> {
                        for (Alarm alarm : alarms)
                            insertAlarm(r, alarm);
                    },
                    () -> notifyAlarmsChanged()
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Listeners get onAlarmsAdded with the alarm as passed in right after the write is queued, not
     * from a success callback.
     */
    public static void insertAlarm(Alarm alarm) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransactionAsync(r -> insertAlarm(r, alarm));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
            l.onAlarmsAdded(Arrays.asList(alarm));
    }

    /**
     * Only GCM_NOTIF, ELECTRICITY, ELECTRICITY_O, ONOFF and DEVICE_STATE alarms are stored; any
     * other type returns null with nothing written. MessageID is the matching key: a stored match
     * is overwritten, otherwise a new record is created and the alarm is flagged new before being
     * copied in, while a repeat keeps whatever new flag the incoming alarm carries.
     */
    private static DBAlarm insertAlarm(Realm realm, Alarm alarm) {
        if (alarm.getType() != Alarm.Type.GCM_NOTIF && alarm.getType() != Alarm.Type.ELECTRICITY && alarm.getType() != Alarm.Type.ELECTRICITY_O && alarm.getType() != Alarm.Type.ONOFF && alarm.getType() != Alarm.Type.DEVICE_STATE)
            return null;

        // When Utils.Gettype returns 21 for the key and the key equals TH_OK_21, the alarm is
        // stored as TEMPHUM; this runs after the type check, so such an alarm must arrive as one
        // of the accepted types, and it also changes the caller's Alarm object.
        if (Utils.Gettype(alarm.getBody_loc_key()) == 21 && alarm.getBody_loc_key().equals("TH_OK_21")) {
            alarm.setType(Alarm.Type.TEMPHUM);
        }

        DBAlarm dbAlarm = realm.where(DBAlarm.class)
                .equalTo("MessageID", alarm.getMessageID()).findFirst();
        if (dbAlarm == null) {
            dbAlarm = realm.createObject(DBAlarm.class);
            alarm.setNew(true);
        }
        dbAlarm.setAlarm(alarm);
        return dbAlarm;
    }

    /**
     * Returns the stored devices followed by one CAMERA Device per stored camera, built from uid,
     * name and password and always marked online; getCameras opens its own Realm while this one is
     * still open.
     */
    public static ArrayList<Device> getDevices() {
        ArrayList<Device> devices = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        try {
            for (DBDevice dev : realm.where(DBDevice.class).findAll()) {
                devices.add(dev.getDevice());
            }

            for (Camera camera : getCameras()) {
                Device d = new Device(DeviceType.CAMERA);
                d.setUid(camera.getUid());
                d.setDevicename(camera.getName());
                d.setPassword(camera.getPwd());
                d.setDeviceOnline(true);
                devices.add(d);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return devices;
    }

    /**
     * Returns devices that are scene compatible
     *
     * @return list of devices
     */
    public static ArrayList<Device> getSceneDevices() {
        ArrayList<Device> devices = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        try {
            // Matches device type 769 or 0x412, in the order findAll returns them.
            for (DBDevice dev : realm.where(DBDevice.class).equalTo("devicetype", 769).or().equalTo("devicetype", 0x412).findAll()) {
                devices.add(dev.getDevice());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return devices;
    }


    /**
     * Filters on deviceType.getDeviceTypeId(); CAMERA yields an empty list, since both public
     * insertDevice overloads return early for cameras.
     */
    public static ArrayList<Device> getDevices(DeviceType deviceType) {
        ArrayList<Device> devices = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        try {
            for (DBDevice dev : realm.where(DBDevice.class).equalTo("devicetype", deviceType.getDeviceTypeId()).findAll()) {
                devices.add(dev.getDevice());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return devices;
    }

    /**
     * Writes only when getDevice finds no record with this device id, and the private insertDevice
     * also leaves an existing MAC alone, so an existing device is never changed here; updateDevice
     * does that.
     */
    public static void insertDevice(Device d) {
        Log.e("insertDevice online",  d.isDeviceOnline() + " name: " + d.getName() );
        if (d.getDevicetype()==DeviceType.CAMERA.getDeviceTypeId())
            return; // Cameras are stored separately
        Realm realm = Realm.getDefaultInstance();
        try {
            Log.e("insertDevice log", d.getDevicename());
            // getDevice uses its own Realm instance, so this lookup finishes before this method's
            // transaction begins.
            if (getDevice(d.getDeviceId()) == null) {
                realm.beginTransaction();
                insertDevice(realm, d);
                realm.commitTransaction();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Creates the scene only when its id is not stored yet, with the id as primary key value; an
     * existing scene is left untouched, yet listeners still get onSceneAdded with the scene
     * re-read through getScene after the commit.
     */
    public static void insertScene(Scene scene) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            DBScene dbScene = realm.where(DBScene.class).equalTo("id", scene.getId()).findFirst();
            if (dbScene == null) {
                dbScene = realm.createObject(DBScene.class, scene.getId());
                dbScene.setScene(scene);
                Log.e("OnDataBaseSceneAdded", "true1");
            } else {
                Log.e("OnDataBaseSceneAdded", "false");
            }
            realm.commitTransaction();
            // Notify all listeners
            for (OnDatabaseSceneChangedListener l : onDatabaseSceneChangedListenerList) {
                Log.e("OnDataBaseSceneAdded", "true2");
                l.onSceneAdded(getScene(scene.getId()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Overwrites the scene stored under id in a synchronous transaction, and listeners are called
     * from inside it before the commit. If no scene has that id, findFirst returns null,
     * executeTransaction cancels the transaction and rethrows, and the outer catch prints the
     * exception.
     */
    public static void updateScene(String id, Scene scene) {

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    DBScene dbScene = realm.where(DBScene.class).equalTo("id", id).findFirst();
                    dbScene.setScene(scene);
                    realm.insertOrUpdate(dbScene);

                    // Notify all listeners
                    for (OnDatabaseSceneChangedListener l : onDatabaseSceneChangedListenerList)
                        l.onSceneUpdated(dbScene.getScene());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes by id and then sends onSceneRemoved with the id only, since the scene data is gone
     * by then; an unknown id makes findFirst null, and the exception is printed without notifying
     * anyone.
     */
    public static void removeScene(String id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            DBScene dbScene = realm.where(DBScene.class).equalTo("id", id).findFirst();
            dbScene.getScene();
            dbScene.deleteFromRealm();
            realm.commitTransaction();

            // Notify all listeners
            for (OnDatabaseSceneChangedListener l : onDatabaseSceneChangedListenerList)
                l.onSceneRemoved(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Each record is converted with getScene while the Realm is still open; the list follows
     * findAll order.
     */
    public static ArrayList<Scene> getScenes() {
        ArrayList<Scene> scenes = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        try {
            for (DBScene dbScene : realm.where(DBScene.class).findAll()) {
                scenes.add(dbScene.getScene());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return scenes;
    }

    /**
     * Returns null both when no scene has the id and when the lookup throws; the return inside try
     * still runs the finally that closes the Realm.
     */
    public static Scene getScene(String id) {
        Realm realm = Realm.getDefaultInstance();

        try {
            DBScene dbScene = realm.where(DBScene.class).equalTo("id", id).findFirst();
            if (dbScene == null)
                return null;

            Scene scene = dbScene.getScene();

            return scene;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return null;
    }

    /**
     * Same camera guard as insertDevice(Device) but without the device-id check, so only the MAC
     * check in the private insertDevice keeps out a duplicate.
     */
    public static void insertDevice(Device d, boolean online) {
        Log.e("insertDevice online",  d.isDeviceOnline() + " name2: " + d.getName() );
        if (d.getDevicetype()==DeviceType.CAMERA.getDeviceTypeId())
            return; // Cameras are stored separately

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        try {
            insertDevice(realm, d);

        realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Insert or update by uid in its own synchronous transaction.
     */
    public static DBCamera insertCamera(Camera camera) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        DBCamera dbCamera = insertCamera(realm, camera);
        realm.commitTransaction();
        realm.close();
        return dbCamera;
    }

    /**
     * Skips the write when a sensor with this Zigbee MAC is already stored; otherwise the insert
     * runs in a background transaction, which is where onSensorAdded is sent.
     */
    public static void insertSensor(ZigbeeSensorDevice sensor) {
        if (getSensor(sensor.getZigbeeMac()) == null) {
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransactionAsync(r -> insertSensor(r, sensor));
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                realm.close();
            }
        }
    }

    /**
     * Creates a DBDevice only when no record has the same MAC, stamping the update time first if
     * the device is online; an existing record is returned unchanged. onDevicesChanged fires in
     * both cases, inside the caller's open transaction.
     */
    private static DBDevice insertDevice(Realm realm, Device device) {

        DBDevice d = realm.where(DBDevice.class).equalTo("mac", device.getMacAddress()).findFirst();
        if (d == null) {
            // create
            d = realm.createObject(DBDevice.class);
            if (device.isDeviceOnline())
                device.setUpDateTimestamp(Calendar.getInstance().getTimeInMillis());
            d.setDevice(device);
        }


        for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
            l.onDevicesChanged();
        Log.e("insertDevice", d.getDevice().isDeviceOnline() + "test");

        return d;
    }

    /**
     * The realm is closed once, in the outer finally. Listeners are
     * notified even when no stored device matched the MAC.
     */
    public static void updateDevice(Device d) {
        // Looks the record up by MAC; an online device gets now as its update timestamp before
        // being copied in. The inner catch keeps a failed write from stopping onDeviceChanged,
        // which always gets the Device as passed in.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            DBDevice dbDevice = realm.where(DBDevice.class).equalTo("mac", d.getMacAddress()).findFirst();
            try {
                if (dbDevice!=null) {
                    if (d.isDeviceOnline())
                        d.setUpDateTimestamp(Calendar.getInstance().getTimeInMillis());
                    dbDevice.setDevice(d);
                    Log.e("UpdateDev",d.getDevicename());
                    realm.insertOrUpdate(dbDevice);
                }
                realm.commitTransaction();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList) {
                Log.e("updateDevice1", d.getMacAddress());
                l.onDeviceChanged(d);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Stamping modificationDateTimestamp with now keeps the sensor out of removeOutdatedSensors
     * for the next 2 minutes; listeners get onSensorChanged after the Realm closes, even when no
     * record matched or the write failed.
     */
    public static void updateSensor(ZigbeeSensorDevice device){
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            DBZigbeeSensorDevice dbDevice = realm.where(DBZigbeeSensorDevice.class).equalTo("zigbeeMac", device.getZigbeeMac()).findFirst();
            Log.e("updateSensor Database",device.getName()+"A");
            if (dbDevice!=null) {
                device.setModificationDateTimestamp(Calendar.getInstance().getTimeInMillis());
                dbDevice.setDevice(device);
                realm.insertOrUpdate(dbDevice);
                Log.e("updateSensor Database",dbDevice.getDevice().getName()+"B");
            }
            realm.commitTransaction();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
        for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
            l.onSensorChanged(device);

    }

    /**
     * Creates a record only for an unknown Zigbee MAC, stamping its modification time and sending
     * onSensorAdded; a known sensor's record is returned unchanged with no callback.
     */
    private static DBZigbeeSensorDevice insertSensor(Realm realm, ZigbeeSensorDevice sensor) {

        DBZigbeeSensorDevice d = realm.where(DBZigbeeSensorDevice.class).equalTo("zigbeeMac", sensor.getZigbeeMac()).findFirst();
        if (d == null)
        {
            d = realm.createObject(DBZigbeeSensorDevice.class);
            sensor.setModificationDateTimestamp(Calendar.getInstance().getTimeInMillis());
            d.setDevice(sensor);

            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onSensorAdded(sensor);
        }
        return d;
    }

    /**
     * Reuses the record with the same uid or creates one, then copies all eight camera fields, so
     * inserting a known camera acts as an update.
     */
    private static DBCamera insertCamera(Realm realm, Camera camera) {

        DBCamera d = realm.where(DBCamera.class).equalTo("uid", camera.getUid()).findFirst();
        if (d == null)
            d = realm.createObject(DBCamera.class);

        d.setUid(camera.getUid());
        d.setName(camera.getName());
        d.setAcc(camera.getAcc());
        d.setPwd(camera.getPwd());
        d.setQuality(camera.getQuality());
        d.setWifi(camera.isWifi());
        d.setModel(camera.getModel());
        d.setRemoteDeviceId(camera.getRemoteDeviceId());

        return d;
    }

    /**
     * Matches sensors on GW_Mac, the MAC of the hub they belong to.
     */
    public static ArrayList<ZigbeeSensorDevice> getSensors(String hubMac) {
        ArrayList<ZigbeeSensorDevice> sensors = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        try {
            for (DBZigbeeSensorDevice dev : realm.where(DBZigbeeSensorDevice.class).equalTo("GW_Mac", hubMac).findAll()) {
                sensors.add(dev.getDevice());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return sensors;
    }

    /**
     * Sensor types 17 or 19, sorted ascending by deviceType so all type-17 entries come first.
     */
    public static ArrayList<ZigbeeSensorDevice> getSensorsForScene() {
        ArrayList<ZigbeeSensorDevice> sensors = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        try {
            for (DBZigbeeSensorDevice dev : realm.where(DBZigbeeSensorDevice.class).equalTo("deviceType", 17).or().equalTo("deviceType", 19).sort("deviceType").findAll()) {
                sensors.add(dev.getDevice());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return sensors;
    }

    /**
     * Copies uid, name, acc, pwd and remote device id only; quality, wifi and model keep Camera's
     * defaults, so getCameraByUid is the reader that returns them.
     */
    public static ArrayList<Camera> getCameras() {
        ArrayList<Camera> cameras = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        try {
            for (DBCamera dev : realm.where(DBCamera.class).findAll()) {
                Camera camera = new Camera();
                camera.setUid(dev.getUid());
                camera.setName(dev.getName());
                camera.setAcc(dev.getAcc());
                camera.setPwd(dev.getPwd());
                camera.setRemoteDeviceId(dev.getRemoteDeviceId());
                cameras.add(camera);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return cameras;
    }

    /**
     * Returns null when no device has this id or when the query throws.
     */
    public static Device getDevice(int deviceId) {
        Realm realm = Realm.getDefaultInstance();

        try {
            DBDevice dbDevice = realm.where(DBDevice.class).equalTo("deviceId", deviceId).findFirst();
            if (dbDevice == null)
                return null;
            Device device = dbDevice.getDevice();
            return device;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return null;
    }

    /**
     * Keyed by MAC, the same key insertDevice and updateDevice match on.
     */
    public static Device getDevice(String mac) {
        Realm realm = Realm.getDefaultInstance();

        try {
            DBDevice dbDevice = realm.where(DBDevice.class).equalTo("mac", mac).findFirst();
            if (dbDevice == null)
                return null;
            Device device = dbDevice.getDevice();
            return device;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return null;
    }

    /**
     * Rebuilds a full Camera including quality, wifi and model; with no catch here, a query error
     * reaches the caller after the Realm is closed.
     */
    public static Camera getCameraByUid(String uid) {
        Realm realm = Realm.getDefaultInstance();

        try {
            DBCamera dbCamera = realm.where(DBCamera.class).equalTo("uid", uid).findFirst();
            if (dbCamera == null)
                return null;
            Camera camera = new Camera();
            camera.setUid(dbCamera.getUid());
            camera.setName(dbCamera.getName());
            camera.setAcc(dbCamera.getAcc());
            camera.setPwd(dbCamera.getPwd());
            camera.setQuality(dbCamera.getQuality());
            camera.setWifi(dbCamera.isWifi());
            camera.setModel(dbCamera.getModel());
            camera.setRemoteDeviceId(dbCamera.getRemoteDeviceId());

            return camera;
        } finally {
            realm.close();
        }
    }

    /**
     * Both the sensor index and the hub MAC must match; the first match is returned, or null.
     */
    public static ZigbeeSensorDevice getSensor(int index, String hubMac) {
        Realm realm = Realm.getDefaultInstance();

        try {
            DBZigbeeSensorDevice dbSensor = realm.where(DBZigbeeSensorDevice.class).equalTo("index", index).equalTo("GW_Mac", hubMac).findFirst();
            if (dbSensor == null)
                return null;
            ZigbeeSensorDevice sensor = dbSensor.getDevice();
            return sensor;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return null;
    }

    /**
     * Keyed by Zigbee MAC, the key insertSensor uses to skip duplicates.
     */
    public static ZigbeeSensorDevice getSensor(String sensorMac) {
        Realm realm = Realm.getDefaultInstance();

        try {
            DBZigbeeSensorDevice dbSensor = realm.where(DBZigbeeSensorDevice.class).equalTo("zigbeeMac", sensorMac).findFirst();
            if (dbSensor == null)
                return null;
            ZigbeeSensorDevice sensor = dbSensor.getDevice();
            return sensor;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return null;
    }

    /**
     * MessageID is the key insertAlarm and removeAlarm also use.
     */
    public static Alarm getAlarm(String messageId) {
        Realm realm = Realm.getDefaultInstance();

        try {
            DBAlarm dbAlarm = realm.where(DBAlarm.class).equalTo("MessageID", messageId).findFirst();
            if (dbAlarm == null)
                return null;
            Alarm alarm = dbAlarm.getAlarm();
            return alarm;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return null;
    }

    /**
     * Temporary alarms are found by a built MessageID: timestamp 1500 with textKey K gives
     * -temp-1500-K. The name field is matched against macAddress and type against the raw int.
     */
    public static Alarm getTempAlarm(String macAddress, String textKey, int type, int timestamp) {
        Realm realm = Realm.getDefaultInstance();

        try {
            DBAlarm dbAlarm = realm.where(DBAlarm.class).equalTo("name", macAddress).equalTo("type", type).equalTo("MessageID", "-temp-" + timestamp + "-" + textKey).findFirst();
            if (dbAlarm == null)
                return null;
            Alarm alarm = dbAlarm.getAlarm();
            return alarm;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return null;
    }

    /**
     * Deletes the device with this MAC and sends onDevicesChanged; its sensors and timers are
     * kept. With no match, findFirst returns null, the exception is printed and listeners are not
     * notified.
     */
    public static void removeDevice(String mac) {
        Log.e("removeDevice",mac+" mac");
        Realm realm = Realm.getDefaultInstance();
        try {

            realm.beginTransaction();
            realm.where(DBDevice.class).equalTo("mac", mac).findFirst().deleteFromRealm();
            realm.commitTransaction();

            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onDevicesChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Reads the Device first so onDeviceRemoved still gets its data after deletion. Sensors whose
     * GW_Id equals id are removed in the finally block even when the device delete fails, and
     * listeners then get onDevicesChanged and onDeviceRemoved, the latter with null for an unknown
     * id.
     */
    public static void removeDevice(int id){
        Log.e("removeDevice",id+" id");
        Device deviceToRemove = getDevice(id);
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.where(DBDevice.class).equalTo("deviceId", id).findFirst().deleteFromRealm();
            realm.commitTransaction();
        }catch (Exception ex){
            ex.printStackTrace();
        }finally {
            realm.close();
            removeSensors(Integer.valueOf(id));
        }

        for (OnDatabaseChangedListener l : onDatabaseChangedListenerList){
            l.onDevicesChanged();
            l.onDeviceRemoved(deviceToRemove);
        }
    }

    /**
     * Inside the loop each listener gets onSensorsChanged and, only if the sensor can still be
     * read, onSensorRemoved; after the Realm closes, every listener gets onSensorRemoved once the
     * sensor is gone. An unknown MAC throws on deleteFromRealm, skipping the loop, and then takes
     * the second path.
     */
    public static void removeSensor(String sensorMac, String hubMac) {
        Realm realm = Realm.getDefaultInstance();
        Log.e("removeSensor",sensorMac);
        try {
            realm.beginTransaction();
            DBZigbeeSensorDevice dbSensor = realm.where(DBZigbeeSensorDevice.class).equalTo("zigbeeMac", sensorMac).findFirst();
            dbSensor.deleteFromRealm();
            realm.commitTransaction();

            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList) {
                l.onSensorsChanged();
                if (getSensor(sensorMac) != null)
                    // Sensor removal failed for some reason
                    l.onSensorRemoved(sensorMac, hubMac);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
        if (getSensor(sensorMac)==null)
            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onSensorRemoved(sensorMac, hubMac);
    }

    /**
     * Deletes the camera by uid without notifying listeners; an unknown uid only produces a
     * printed exception.
     */
    public static void removeCamera(String uid) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.where(DBCamera.class).equalTo("uid", uid).findFirst().deleteFromRealm();
            realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes every sensor whose GW_Mac equals hubMac, then sends onSensorsChanged once.
     */
    public static void removeSensors(String hubMac) {
        Log.e("removesSensors",hubMac+" hubMac");


        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            RealmResults<DBZigbeeSensorDevice> results = realm.where(DBZigbeeSensorDevice.class).equalTo("GW_Mac", hubMac).findAll();
            results.deleteAllFromRealm();
            Log.e("RemovingSensors",results.size()+"size");
            realm.commitTransaction();

            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onSensorsChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Same as the hubMac version but keyed on GW_Id; removeDevice(int) calls it with the deleted
     * device's id.
     */
    public static void removeSensors(Integer deviceID) {
        Log.e("removesSensors",deviceID+" hubMac");


        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            RealmResults<DBZigbeeSensorDevice> results = realm.where(DBZigbeeSensorDevice.class).equalTo("GW_Id", deviceID).findAll();
            results.deleteAllFromRealm();
            Log.e("RemovingSensors",results.size()+"size");

            realm.commitTransaction();

            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onSensorsChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes this hub's sensors whose modificationDateTimestamp is strictly older than two
     * minutes ago: at 10:00:00 a sensor stamped 09:58:30 stays and one stamped 09:57:00 goes.
     * insertSensor and updateSensor refresh the stamp.
     */
    public static void removeOutdatedSensors(String hubMac) {

        Calendar outdated = Calendar.getInstance();
        int interval = 2; // remove sensors not modified within the last 2 minutes
        outdated.add(Calendar.MINUTE, -interval);

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.where(DBZigbeeSensorDevice.class).equalTo("GW_Mac", hubMac).lessThan("modificationDateTimestamp", outdated.getTimeInMillis()).findAll().deleteAllFromRealm();

            realm.commitTransaction();

            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onSensorsChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }



    /**
     * Deletes the alarm with this MessageID if one exists; an unknown id commits an empty
     * transaction. No listener is notified.
     */
    public static void removeAlarm(String messageId) {
        Log.e("Removing alarm", messageId);
        Realm realm = Realm.getDefaultInstance();
        try{
            realm.beginTransaction();
            DBAlarm dbAlarm = realm.where(DBAlarm.class).equalTo("MessageID", messageId).findFirst();
            if (dbAlarm != null)
                dbAlarm.deleteFromRealm();
            realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }

    /**
     * Upserts by timer id and sends onTimersChanged for every timer written, so n timers passed
     * through insertList give n callbacks, all inside the transaction.
     */
    private static DBTimer insertTimer(Realm realm, Timer timer) {
        DBTimer dbTimer = realm.where(DBTimer.class).equalTo("id", timer.getId()).findFirst();
        if (dbTimer == null) {
            dbTimer = realm.createObject(DBTimer.class);
        }
        dbTimer.setTimer(timer);
        for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
            l.onTimersChanged();
        return dbTimer;
    }

    /**
     * Timers whose deviceMac equals mac, in findAll order.
     */
    public static ArrayList<Timer> getTimers(String mac) {
        ArrayList<Timer> timers = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();

        try {
            for (DBTimer dbTimer : realm.where(DBTimer.class).equalTo("deviceMac", mac).findAll()) {
                timers.add(dbTimer.getTimer());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return timers;
    }

    /**
     * Every stored timer regardless of device.
     */
    public static ArrayList<Timer> getTimers() {
        ArrayList<Timer> timers = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();

        try {
            for (DBTimer dbTimer : realm.where(DBTimer.class).findAll()) {
                timers.add(dbTimer.getTimer());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }

        return timers;
    }

    /**
     * Deletes all timers of one device MAC and sends onTimersChanged once after the commit.
     */
    public static void removeTimers(String mac) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.where(DBTimer.class).equalTo("deviceMac", mac).findAll().deleteAllFromRealm();
            realm.commitTransaction();

            for (OnDatabaseChangedListener l : onDatabaseChangedListenerList)
                l.onTimersChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            realm.close();
        }
    }


    /**
     * Callbacks arrive on the thread that made the change, or on Realm's background thread for
     * writes started through insertList and insertSensor, sometimes while a write transaction is
     * still open.
     */
    public static interface OnDatabaseChangedListener {
        public void onAlarmsChanged(List<Alarm> list);

        public void onAlarmsAdded(List<Alarm> list);

        public void onAlarmsRemoved(List<String> list);

        public void onAlarmsCleared();

        public void onDeviceChanged(Device d);
        public void onDeviceAdded();
        public void onDevicesChanged();
        public void onDeviceRemoved(Device d);

        public void onSensorsChanged();
        public void onSensorAdded(ZigbeeSensorDevice sensor);
        public void onSensorRemoved(String sensorMac, String hubMac);
        public void onSensorChanged(ZigbeeSensorDevice sensor);

        public void onTimersChanged();

    }

    /**
     * Callbacks from insertScene and removeScene arrive after the commit; those from updateScene
     * arrive during its transaction.
     */
    public static interface OnDatabaseSceneChangedListener {
        public void onSceneAdded(Scene scene);

        public void onSceneUpdated(Scene scene);

        public void onSceneRemoved(String id);

        public void onSceneAddedOrUpdatedBySilentPush();
    }

}
