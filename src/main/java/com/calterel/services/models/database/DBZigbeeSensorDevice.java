/*
 * Persists a Zigbee sensor device record in a Realm database and converts it to and from the
 * common ZigbeeSensorDevice model. Every field has a realmGet$/realmSet$ pair that reads or
 * assigns it directly. The constructors, getDevice and setDevice use those accessors instead of
 * the fields, so an overriding proxy subclass sees each access. The copy constructor runs the same
 * setDevice used for later updates, and getDevice returns a new model object, so data moves by
 * copying all fields in one direction or the other, with zigbeeMac as the one indexed column.
 */
package com.calterel.services.models.database;

import com.calterel.services.models.common.ZigbeeSensorDevice;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.com_calterel_services_models_database_DBZigbeeSensorDeviceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DBZigbeeSensorDevice extends RealmObject
        implements com_calterel_services_models_database_DBZigbeeSensorDeviceRealmProxyInterface {
    /**
     * Each field name matches a ZigbeeSensorDevice accessor, including the capitalised GW_Id,
     * GW_Mac, MacIndex, ModeID, NewsNumber, Relayonoff and Usbonoff. A rename here must also be
     * made in getDevice, setDevice and the accessor pair. Renaming or retyping any field also
     * changes this class's Realm schema.
     */
    private int GW_Id;
    private String GW_Mac;
    private String MacIndex;
    private String ModeID;
    private int NewsNumber;
    private boolean Relayonoff;
    private boolean Usbonoff;
    private boolean batteryAlm;
    /**
     * Starts at -1 in both constructors, but only the no-argument constructor leaves it there,
     * because the copy constructor overwrites it from the source.
     */
    private int batteryPercent;
    private int ckvalid;
    private int colorBlue;
    private int colorGreen;
    private int colorRed;
    /**
     * Nullable like the String fields; getDevice and setDevice pass it through without a null
     * check.
     */
    private Date date;
    private int deviceType;
    private String device_state;
    private int eh;
    private int em;
    private boolean enable;
    private int h_low;
    private int h_up;
    private String humidity;
    private int id;
    private int index;
    private boolean isactAlm;
    private int level;
    /**
     * Copied last in both directions. Nothing in this class sets it from the clock, so it changes
     * only through setDevice or its own setter.
     */
    private long modificationDateTimestamp;
    private String name;
    private boolean newActAlm;
    private boolean onlineStatus;
    private int onoff;
    private int pressure;
    private int sh;
    private int sm;
    private boolean state;
    private int t_low;
    private int t_up;
    private String temperature;
    private long time;
    private int wf;
    /**
     * Realm keeps a search index on this column, which speeds equality queries on zigbeeMac and
     * adds work to each write of it.
     */
    @Index
    private String zigbeeMac;

    public DBZigbeeSensorDevice() {
        // Context injection for a managed proxy comes before the overridable realmSet$ call below.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // batteryPercent gets -1 rather than 0, while every other field keeps its Java default of
        // 0, false or null.
        realmSet$batteryPercent(-1);
    }

    /**
     * Builds a record from a model object. After the same injection and -1 default, setDevice
     * copies all fields, so a source with batteryPercent 57 ends as 57 here and the -1 never
     * shows. A null argument throws NullPointerException from inside setDevice.
     */
    public DBZigbeeSensorDevice(ZigbeeSensorDevice zigbeeSensorDevice) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$batteryPercent(-1);
        setDevice(zigbeeSensorDevice);
    }

    /**
     * Creates a new ZigbeeSensorDevice with its no-argument constructor and copies every stored
     * field into it, one setter at a time in this fixed order.
     */
    public ZigbeeSensorDevice getDevice() {
        ZigbeeSensorDevice zigbeeSensorDevice = new ZigbeeSensorDevice();
        zigbeeSensorDevice.setGW_Mac(realmGet$GW_Mac());
        zigbeeSensorDevice.setGW_Id(realmGet$GW_Id());
        zigbeeSensorDevice.setMacIndex(realmGet$MacIndex());
        zigbeeSensorDevice.setModeID(realmGet$ModeID());
        zigbeeSensorDevice.setNewsNumber(realmGet$NewsNumber());
        zigbeeSensorDevice.setRelayonoff(realmGet$Relayonoff());
        zigbeeSensorDevice.setUsbonoff(realmGet$Usbonoff());
        zigbeeSensorDevice.setBatteryAlm(realmGet$batteryAlm());
        // Passed through unchanged, so a record built with the no-argument constructor and never
        // updated yields a model whose batteryPercent is -1.
        zigbeeSensorDevice.setBatteryPercent(realmGet$batteryPercent());
        zigbeeSensorDevice.setCkvalid(realmGet$ckvalid());
        zigbeeSensorDevice.setColorBlue(realmGet$colorBlue());
        zigbeeSensorDevice.setColorGreen(realmGet$colorGreen());
        zigbeeSensorDevice.setColorRed(realmGet$colorRed());
        // On an unmanaged record, realmGet$date hands over the stored Date reference as read.
        zigbeeSensorDevice.setDate(realmGet$date());
        zigbeeSensorDevice.setDeviceType(realmGet$deviceType());
        zigbeeSensorDevice.setDevice_state(realmGet$device_state());
        zigbeeSensorDevice.setEh(realmGet$eh());
        zigbeeSensorDevice.setEm(realmGet$em());
        zigbeeSensorDevice.setEnable(realmGet$enable());
        zigbeeSensorDevice.setH_low(realmGet$h_low());
        zigbeeSensorDevice.setH_up(realmGet$h_up());
        zigbeeSensorDevice.setHumidity(realmGet$humidity());
        zigbeeSensorDevice.setId(realmGet$id());
        zigbeeSensorDevice.setIndex(realmGet$index());
        zigbeeSensorDevice.setIsactAlm(realmGet$isactAlm());
        zigbeeSensorDevice.setLevel(realmGet$level());
        zigbeeSensorDevice.setName(realmGet$name());
        zigbeeSensorDevice.setNewActAlm(realmGet$newActAlm());
        zigbeeSensorDevice.setOnlineStatus(realmGet$onlineStatus());
        zigbeeSensorDevice.setOnoff(realmGet$onoff());
        zigbeeSensorDevice.setPressure(realmGet$pressure());
        zigbeeSensorDevice.setSh(realmGet$sh());
        zigbeeSensorDevice.setSm(realmGet$sm());
        zigbeeSensorDevice.setState(realmGet$state());
        zigbeeSensorDevice.setT_low(realmGet$t_low());
        zigbeeSensorDevice.setT_up(realmGet$t_up());
        zigbeeSensorDevice.setTemperature(realmGet$temperature());
        zigbeeSensorDevice.setTime(realmGet$time());
        zigbeeSensorDevice.setWf(realmGet$wf());
        zigbeeSensorDevice.setZigbeeMac(realmGet$zigbeeMac());
        zigbeeSensorDevice.setModificationDateTimestamp(realmGet$modificationDateTimestamp());
        return zigbeeSensorDevice;
    }

    /**
     * Overwrites every stored field from the model, including zigbeeMac and the batteryPercent
     * default, so no old value survives here. Each getter is read before its matching realmSet$,
     * so a null argument fails on the first getter with nothing written. On a managed record,
     * Realm requires an open write transaction for these calls.
     */
    public void setDevice(ZigbeeSensorDevice zigbeeSensorDevice) {
        realmSet$GW_Mac(zigbeeSensorDevice.getGW_Mac());
        realmSet$GW_Id(zigbeeSensorDevice.getGW_Id());
        realmSet$MacIndex(zigbeeSensorDevice.getMacIndex());
        realmSet$ModeID(zigbeeSensorDevice.getModeID());
        realmSet$NewsNumber(zigbeeSensorDevice.getNewsNumber());
        realmSet$Relayonoff(zigbeeSensorDevice.isRelayonoff());
        realmSet$Usbonoff(zigbeeSensorDevice.isUsbonoff());
        realmSet$batteryAlm(zigbeeSensorDevice.isBatteryAlm());
        realmSet$batteryPercent(zigbeeSensorDevice.getBatteryPercent());
        realmSet$ckvalid(zigbeeSensorDevice.getCkvalid());
        realmSet$colorBlue(zigbeeSensorDevice.getColorBlue());
        realmSet$colorGreen(zigbeeSensorDevice.getColorGreen());
        realmSet$colorRed(zigbeeSensorDevice.getColorRed());
        realmSet$date(zigbeeSensorDevice.getDate());
        realmSet$deviceType(zigbeeSensorDevice.getDeviceType());
        realmSet$device_state(zigbeeSensorDevice.getDevice_state());
        realmSet$eh(zigbeeSensorDevice.getEh());
        realmSet$em(zigbeeSensorDevice.getEm());
        realmSet$enable(zigbeeSensorDevice.isEnable());
        realmSet$h_low(zigbeeSensorDevice.getH_low());
        realmSet$h_up(zigbeeSensorDevice.getH_up());
        realmSet$humidity(zigbeeSensorDevice.getHumidity());
        realmSet$id(zigbeeSensorDevice.getId());
        realmSet$index(zigbeeSensorDevice.getIndex());
        // The model's getter for this flag is isactAlm() itself, with no get or is prefix added.
        realmSet$isactAlm(zigbeeSensorDevice.isactAlm());
        realmSet$level(zigbeeSensorDevice.getLevel());
        realmSet$name(zigbeeSensorDevice.getName());
        realmSet$newActAlm(zigbeeSensorDevice.isNewActAlm());
        realmSet$onlineStatus(zigbeeSensorDevice.isOnlineStatus());
        realmSet$onoff(zigbeeSensorDevice.getOnoff());
        realmSet$pressure(zigbeeSensorDevice.getPressure());
        realmSet$sh(zigbeeSensorDevice.getSh());
        realmSet$sm(zigbeeSensorDevice.getSm());
        realmSet$state(zigbeeSensorDevice.isState());
        realmSet$t_low(zigbeeSensorDevice.getT_low());
        realmSet$t_up(zigbeeSensorDevice.getT_up());
        realmSet$temperature(zigbeeSensorDevice.getTemperature());
        realmSet$time(zigbeeSensorDevice.getTime());
        realmSet$wf(zigbeeSensorDevice.getWf());
        // On a managed record, writing zigbeeMac also updates its search index.
        realmSet$zigbeeMac(zigbeeSensorDevice.getZigbeeMac());
        realmSet$modificationDateTimestamp(zigbeeSensorDevice.getModificationDateTimestamp());
    }

    /**
     * The getters from here return their field as stored, with no conversion. temperature,
     * humidity, device_state, ModeID and MacIndex stay text and are not parsed.
     */
    @Override
    public int realmGet$GW_Id() {
        return this.GW_Id;
    }

    @Override
    public String realmGet$GW_Mac() {
        return this.GW_Mac;
    }

    @Override
    public String realmGet$MacIndex() {
        return this.MacIndex;
    }

    @Override
    public String realmGet$ModeID() {
        return this.ModeID;
    }

    @Override
    public int realmGet$NewsNumber() {
        return this.NewsNumber;
    }

    @Override
    public boolean realmGet$Relayonoff() {
        return this.Relayonoff;
    }

    @Override
    public boolean realmGet$Usbonoff() {
        return this.Usbonoff;
    }

    @Override
    public boolean realmGet$batteryAlm() {
        return this.batteryAlm;
    }

    @Override
    public int realmGet$batteryPercent() {
        return this.batteryPercent;
    }

    @Override
    public int realmGet$ckvalid() {
        return this.ckvalid;
    }

    @Override
    public int realmGet$colorBlue() {
        return this.colorBlue;
    }

    @Override
    public int realmGet$colorGreen() {
        return this.colorGreen;
    }

    @Override
    public int realmGet$colorRed() {
        return this.colorRed;
    }

    @Override
    public Date realmGet$date() {
        return this.date;
    }

    @Override
    public int realmGet$deviceType() {
        return this.deviceType;
    }

    @Override
    public String realmGet$device_state() {
        return this.device_state;
    }

    @Override
    public int realmGet$eh() {
        return this.eh;
    }

    @Override
    public int realmGet$em() {
        return this.em;
    }

    @Override
    public boolean realmGet$enable() {
        return this.enable;
    }

    @Override
    public int realmGet$h_low() {
        return this.h_low;
    }

    @Override
    public int realmGet$h_up() {
        return this.h_up;
    }

    @Override
    public String realmGet$humidity() {
        return this.humidity;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$index() {
        return this.index;
    }

    @Override
    public boolean realmGet$isactAlm() {
        return this.isactAlm;
    }

    @Override
    public int realmGet$level() {
        return this.level;
    }

    @Override
    public long realmGet$modificationDateTimestamp() {
        return this.modificationDateTimestamp;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public boolean realmGet$newActAlm() {
        return this.newActAlm;
    }

    @Override
    public boolean realmGet$onlineStatus() {
        return this.onlineStatus;
    }

    @Override
    public int realmGet$onoff() {
        return this.onoff;
    }

    @Override
    public int realmGet$pressure() {
        return this.pressure;
    }

    @Override
    public int realmGet$sh() {
        return this.sh;
    }

    @Override
    public int realmGet$sm() {
        return this.sm;
    }

    @Override
    public boolean realmGet$state() {
        return this.state;
    }

    @Override
    public int realmGet$t_low() {
        return this.t_low;
    }

    @Override
    public int realmGet$t_up() {
        return this.t_up;
    }

    @Override
    public String realmGet$temperature() {
        return this.temperature;
    }

    @Override
    public long realmGet$time() {
        return this.time;
    }

    @Override
    public int realmGet$wf() {
        return this.wf;
    }

    @Override
    public String realmGet$zigbeeMac() {
        return this.zigbeeMac;
    }

    /**
     * The setters from here assign the argument unchanged, with no null or range check, so
     * batteryPercent, for example, accepts -1 and values outside 0 to 100 alike.
     */
    @Override
    public void realmSet$GW_Id(int GW_Id) {
        this.GW_Id = GW_Id;
    }

    @Override
    public void realmSet$GW_Mac(String GW_Mac) {
        this.GW_Mac = GW_Mac;
    }

    @Override
    public void realmSet$MacIndex(String MacIndex) {
        this.MacIndex = MacIndex;
    }

    @Override
    public void realmSet$ModeID(String ModeID) {
        this.ModeID = ModeID;
    }

    @Override
    public void realmSet$NewsNumber(int NewsNumber) {
        this.NewsNumber = NewsNumber;
    }

    @Override
    public void realmSet$Relayonoff(boolean Relayonoff) {
        this.Relayonoff = Relayonoff;
    }

    @Override
    public void realmSet$Usbonoff(boolean Usbonoff) {
        this.Usbonoff = Usbonoff;
    }

    @Override
    public void realmSet$batteryAlm(boolean batteryAlm) {
        this.batteryAlm = batteryAlm;
    }

    @Override
    public void realmSet$batteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    @Override
    public void realmSet$ckvalid(int ckvalid) {
        this.ckvalid = ckvalid;
    }

    @Override
    public void realmSet$colorBlue(int colorBlue) {
        this.colorBlue = colorBlue;
    }

    @Override
    public void realmSet$colorGreen(int colorGreen) {
        this.colorGreen = colorGreen;
    }

    @Override
    public void realmSet$colorRed(int colorRed) {
        this.colorRed = colorRed;
    }

    /**
     * On an unmanaged record this stores the Date reference itself, so later changes to that Date
     * object show through realmGet$date.
     */
    @Override
    public void realmSet$date(Date date) {
        this.date = date;
    }

    @Override
    public void realmSet$deviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void realmSet$device_state(String device_state) {
        this.device_state = device_state;
    }

    @Override
    public void realmSet$eh(int eh) {
        this.eh = eh;
    }

    @Override
    public void realmSet$em(int em) {
        this.em = em;
    }

    @Override
    public void realmSet$enable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void realmSet$h_low(int h_low) {
        this.h_low = h_low;
    }

    @Override
    public void realmSet$h_up(int h_up) {
        this.h_up = h_up;
    }

    @Override
    public void realmSet$humidity(String humidity) {
        this.humidity = humidity;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$index(int index) {
        this.index = index;
    }

    @Override
    public void realmSet$isactAlm(boolean isactAlm) {
        this.isactAlm = isactAlm;
    }

    @Override
    public void realmSet$level(int level) {
        this.level = level;
    }

    @Override
    public void realmSet$modificationDateTimestamp(long modificationDateTimestamp) {
        this.modificationDateTimestamp = modificationDateTimestamp;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$newActAlm(boolean newActAlm) {
        this.newActAlm = newActAlm;
    }

    @Override
    public void realmSet$onlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    @Override
    public void realmSet$onoff(int onoff) {
        this.onoff = onoff;
    }

    @Override
    public void realmSet$pressure(int pressure) {
        this.pressure = pressure;
    }

    @Override
    public void realmSet$sh(int sh) {
        this.sh = sh;
    }

    @Override
    public void realmSet$sm(int sm) {
        this.sm = sm;
    }

    @Override
    public void realmSet$state(boolean state) {
        this.state = state;
    }

    @Override
    public void realmSet$t_low(int t_low) {
        this.t_low = t_low;
    }

    @Override
    public void realmSet$t_up(int t_up) {
        this.t_up = t_up;
    }

    @Override
    public void realmSet$temperature(String temperature) {
        this.temperature = temperature;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$wf(int wf) {
        this.wf = wf;
    }

    @Override
    public void realmSet$zigbeeMac(String zigbeeMac) {
        this.zigbeeMac = zigbeeMac;
    }
}
