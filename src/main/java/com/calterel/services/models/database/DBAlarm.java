/*
 * Stores one alarm as a Realm record and converts it to and from the plain Alarm model. setAlarm
 * copies an Alarm into the record, and getAlarm builds a new Alarm from it. Every copy goes
 * through the realmGet$ and realmSet$ accessors rather than the fields, because on a managed Realm
 * proxy those overridden accessors read and write the database. On an unmanaged instance, the
 * plain fields hold the values.
 */
package com.calterel.services.models.database;

import com.calterel.services.models.common.Alarm;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.com_calterel_services_models_database_DBAlarmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class DBAlarm extends RealmObject implements com_calterel_services_models_database_DBAlarmRealmProxyInterface {

    /**
     * Indexed in Realm, so queries that filter on MessageID can use the index.
     */
    @Index
    private String MessageID;

    private int id;

    private String Body_loc_key;

    private String Body_loc_args;

    private String ids;

    private String name;

    private int Deviceid;

    private String Zigbeemac;

    private String create_date;

    private String date;

    /**
     * The package-private booleans and type are persisted in the same way as the private fields;
     * type holds Alarm.Type in its int form.
     */
    boolean isNew;

    private String Humidity;

    private String Temperature;

    private String Electricity;

    boolean isRead;

    boolean isPush;

    boolean online;

    boolean onoff;

    int type;

    /**
     * Filled only by setAlarm from the alarm's date in milliseconds; getAlarm does not copy it
     * back.
     */
    private long timestamp;

    /**
     * Writes through realmSet$, so on a managed record the call must run inside a Realm write
     * transaction.
     */
    public void setAlarmIsNew(boolean isNew) {
        realmSet$isNew(isNew);
    }

    /**
     * Returns a detached Alarm. Edits to it reach the record only if they are later passed to
     * setAlarm.
     */
    public Alarm getAlarm() {
        Alarm alarm = new Alarm();
        alarm.setBody_loc_key(realmGet$Body_loc_key());
        alarm.setBody_loc_args(realmGet$Body_loc_args());
        alarm.setDeviceid(realmGet$Deviceid());
        alarm.setHumidity(realmGet$Humidity());
        alarm.setMessageID(realmGet$MessageID());
        alarm.setTemperature(realmGet$Temperature());
        alarm.setElectricity(realmGet$Electricity());
        alarm.setZigbeemac(realmGet$Zigbeemac());
        alarm.setCreate_date(realmGet$create_date());
        alarm.setDate(realmGet$date());

        alarm.setId(realmGet$id());
        alarm.setIds(realmGet$ids());
        alarm.setName(realmGet$name());

        alarm.setNew(realmGet$isNew());
        // Converts the stored int back to the enum with Alarm.Type.fromValue, the inverse of the
        // getValue call in setAlarm.
        alarm.setType(Alarm.Type.fromValue(realmGet$type()));
        alarm.setOnline(realmGet$online());

        alarm.setRead(realmGet$isRead());
        alarm.setPush(realmGet$isPush());
        alarm.setOnoff(realmGet$onoff());

        return alarm;
    }


    /**
     * Copies every field from alarm, plus a timestamp taken from getAlarmDate. alarm, its alarm
     * date and its type must all be non-null, since getTime and getValue are called on them
     * directly.
     */
    public void setAlarm(Alarm alarm) {
        realmSet$Body_loc_key(alarm.getBody_loc_key());
        realmSet$Body_loc_args(alarm.getBody_loc_args());
        realmSet$Deviceid(alarm.getDeviceid());
        realmSet$Humidity(alarm.getHumidity());
        realmSet$MessageID(alarm.getMessageID());
        realmSet$Temperature(alarm.getTemperature());
        realmSet$Electricity(alarm.getElectricity());
        realmSet$Zigbeemac(alarm.getZigbeemac());
        realmSet$create_date(alarm.getCreate_date());
        realmSet$date(alarm.getDate());
        realmSet$timestamp(alarm.getAlarmDate().getTime());

        realmSet$id(alarm.getId());
        realmSet$ids(alarm.getIds());
        realmSet$name(alarm.getName());

        realmSet$isNew(alarm.isNew());
        realmSet$type(alarm.getType().getValue());
        realmSet$online(alarm.isOnline());

        realmSet$isRead(alarm.isRead());
        realmSet$isPush(alarm.isPush());
        realmSet$onoff(alarm.getOnoff());
    }

    /**
     * A proxy instance gets its Realm object context injected before any accessor is used.
     */
    public DBAlarm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context is injected before setAlarm, so that the realmSet$ calls inside it already have
     * a context on a proxy instance.
     */
    public DBAlarm(Alarm alarm) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setAlarm(alarm);
    }

    /**
     * These overrides read and write the plain fields directly; a managed proxy overrides them
     * again to go to the database.
     */
    @Override
    public String realmGet$Body_loc_args() {
        return Body_loc_args;
    }

    @Override
    public String realmGet$Body_loc_key() {
        return Body_loc_key;
    }

    @Override
    public int realmGet$Deviceid() {
        return Deviceid;
    }

    @Override
    public String realmGet$Electricity() {
        return Electricity;
    }

    @Override
    public String realmGet$Humidity() {
        return Humidity;
    }

    @Override
    public String realmGet$MessageID() {
        return MessageID;
    }

    @Override
    public String realmGet$Temperature() {
        return Temperature;
    }

    @Override
    public String realmGet$Zigbeemac() {
        return Zigbeemac;
    }

    @Override
    public String realmGet$create_date() {
        return create_date;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$ids() {
        return ids;
    }

    @Override
    public boolean realmGet$isNew() {
        return isNew;
    }

    @Override
    public boolean realmGet$isPush() {
        return isPush;
    }

    @Override
    public boolean realmGet$isRead() {
        return isRead;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$online() {
        return online;
    }

    @Override
    public boolean realmGet$onoff() {
        return onoff;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$Body_loc_args(String body_loc_args) {
        Body_loc_args = body_loc_args;
    }

    @Override
    public void realmSet$Body_loc_key(String body_loc_key) {
        Body_loc_key = body_loc_key;
    }

    @Override
    public void realmSet$Deviceid(int deviceid) {
        Deviceid = deviceid;
    }

    @Override
    public void realmSet$Electricity(String electricity) {
        Electricity = electricity;
    }

    @Override
    public void realmSet$Humidity(String humidity) {
        Humidity = humidity;
    }

    @Override
    public void realmSet$MessageID(String messageID) {
        MessageID = messageID;
    }

    @Override
    public void realmSet$Temperature(String temperature) {
        Temperature = temperature;
    }

    @Override
    public void realmSet$Zigbeemac(String zigbeemac) {
        Zigbeemac = zigbeemac;
    }

    @Override
    public void realmSet$create_date(String create_date) {
        this.create_date = create_date;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$ids(String ids) {
        this.ids = ids;
    }

    @Override
    public void realmSet$isNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public void realmSet$isPush(boolean isPush) {
        this.isPush = isPush;
    }

    @Override
    public void realmSet$isRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$online(boolean online) {
        this.online = online;
    }

    @Override
    public void realmSet$onoff(boolean onoff) {
        this.onoff = onoff;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
