/*
 * Stores a Device in a Realm database as a flat record and converts between the two forms.
 * setDevice copies values from a Device into this record through the realmSet$ accessors, and
 * getDevice builds a fresh Device from the realmGet$ accessors, so the two methods mirror each
 * other and a value copied by only one of them will not survive a save and load. Most values pass
 * through unchanged; the arm mode is stored as the int from ModeType.getValue, and the XlinkAgent
 * XDevice is stored as JSON text. The constructor and both conversion methods reach the fields
 * only through the accessor pairs, which a Realm proxy subclass can override.
 */
package com.calterel.services.models.database;

import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.ModeType;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.com_calterel_services_models_database_DBDeviceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import org.json.JSONObject;

/**
 * Each stored value has a field plus a realmGet$/realmSet$ pair that the proxy interface requires,
 * so adding a value means adding both, plus one line in getDevice and one in setDevice.
 */
public class DBDevice extends RealmObject implements com_calterel_services_models_database_DBDeviceRealmProxyInterface {
    private static final long serialVersionUID = 1L;
    private int deviceId;
    private String NUMBER;
    private String State;
    private int accessKey;
    private String devicename;
    private int devicetype;
    /**
     * The Device's online flag: setDevice fills it from isDeviceOnline, and getDevice hands it
     * back through setDeviceOnline.
     */
    private boolean devicestate;
    private boolean islocally;
    /**
     * Public, but the conversion methods still read and write it through realmGet$isSelect and
     * realmSet$isSelect, like the other public fields here.
     */
    public boolean isSelect;
    /**
     * The index lets Realm queries that filter on mac use an index lookup; keeping it costs extra
     * work on every write of mac.
     */
    @Index
    public String mac;
    public String ip;
    public String versionType;
    public String versionText;
    public String wifiMac;
    private boolean isupdevice;
    private int newsNumber;
    private String password;
    private String softwareVer;
    /**
     * Holds the Device's switch-plug flag, copied through isSwitchPlug and setSwitchPlug.
     */
    private boolean switch_;
    private boolean lock;
    private long countdown;
    private boolean countdownPower;
    private short th;
    private String time;
    private boolean usb_switch;
    private int wind;
    /**
     * The XDevice as JSON text from XlinkAgent.deviceToJson; it stays null until setDevice
     * receives a Device that has an XDevice.
     */
    private String xDevice;
    private String zigbeemode;
    /**
     * The arm mode as the int from ModeType.getValue; getDevice turns it back into a ModeType with
     * ModeType.getFromValue.
     */
    private int armModeType;
    private boolean light;
    private int lightBrightness;
    private int alarmDuration;
    private int alarmVolume;
    private int nightDelay;
    private boolean nightLight;
    private boolean nightDoor;
    private String language;
    private boolean subscribed;
    private int updateState;
    private long upDateTimestamp;
    /**
     * Current, voltage, power and powerConsumption are copied unchanged in both directions, with
     * no unit conversion or rounding.
     */
    private double current;
    private double voltage;
    private double power;
    private double powerConsumption;

    /**
     * Used both for plain objects and for Realm proxy subclasses. On a proxy, the object context
     * is injected first so that the realmSet$ calls below, which the proxy can override, run with
     * that context in place.
     */
    public DBDevice() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A new record starts in the UNKNOWN mode, so getDevice on a record that was never filled
        // yields ModeType.UNKNOWN.
        realmSet$armModeType(ModeType.UNKNOWN.getValue());
        // These restate the Java zero and false defaults through the setters, so a proxy subclass
        // also receives them through its overrides.
        realmSet$lightBrightness(0);
        realmSet$alarmDuration(0);
        realmSet$alarmVolume(0);
        realmSet$nightDelay(0);
        realmSet$nightLight(false);
        realmSet$nightDoor(false);
        realmSet$updateState(0);
        realmSet$upDateTimestamp(0L);
    }

    /**
     * Builds a new Device on every call; changes made to the returned object reach this record
     * only when they are passed back through setDevice.
     */
    public Device getDevice() {
        Device device = new Device();
        device.setDeviceId(realmGet$deviceId());
        device.setNUMBER(realmGet$NUMBER());
        device.setState(realmGet$State());
        device.setAccessKey(realmGet$accessKey());
        device.setDevicename(realmGet$devicename());
        device.setDeviceOnline(realmGet$devicestate());
        device.setIsLocally(realmGet$islocally());
        device.setDevicetype(realmGet$devicetype());
        // isSelect, mac, ip, versionType, versionText and wifiMac are public fields on Device, so
        // they are assigned directly rather than through setters.
        device.isSelect = realmGet$isSelect();
        device.setIsupdevice(realmGet$isupdevice());
        device.mac = realmGet$mac();
        device.ip = realmGet$ip();
        device.versionType = realmGet$versionType();
        device.versionText = realmGet$versionText();
        device.wifiMac = realmGet$wifiMac();
        device.setNewsNumber(realmGet$newsNumber());
        device.setPassword(realmGet$password());
        device.setSoftwareVer(realmGet$softwareVer());
        device.setSwitchPlug(realmGet$switch_());
        device.setLock(realmGet$lock());
        device.setTh(realmGet$th());
        device.setTime(realmGet$time());
        device.setUsb_switch(realmGet$usb_switch());
        device.setWind(realmGet$wind());
        // The stored XDevice JSON may be missing or invalid; the device is then left without one.
        try {
            // Example: a stored string that is not valid JSON throws inside the JSONObject
            // constructor, so neither line below runs and the Device is returned with no XDevice
            // set.
            XDevice xDevice = XlinkAgent.JsonToDevice(new JSONObject(realmGet$xDevice()));
            // The name stored in this record replaces any name carried in the JSON, so the XDevice
            // always shows the same name as the Device.
            xDevice.setDeviceName(device.getDevicename());
            device.setxDevice(xDevice);
        } catch (Exception ignored) {}
        device.setZigbeemode(realmGet$zigbeemode());
        // Inverse of the getValue call in setDevice; the stored int becomes a ModeType again.
        device.setArmModeType(ModeType.getFromValue(realmGet$armModeType()));
        device.setLight(realmGet$light());
        device.setLightBrightness(realmGet$lightBrightness());
        device.setAlarmDuration(realmGet$alarmDuration());
        device.setAlarmVolume(realmGet$alarmVolume());
        device.setNightDelay(realmGet$nightDelay());
        device.setNightLight(realmGet$nightLight());
        device.setNightDoor(realmGet$nightDoor());
        device.setLanguage(realmGet$language());
        device.setSubscribed(realmGet$subscribed());
        device.setUpdateState(realmGet$updateState());
        device.setUpDateTimestamp(realmGet$upDateTimestamp());
        device.setCurrent(realmGet$current());
        device.setVoltage(realmGet$voltage());
        device.setPower(realmGet$power());
        device.setPowerConsumption(realmGet$powerConsumption());
        device.setCountdown(realmGet$countdown());
        device.setCountdownPower(realmGet$countdownPower());
        return device;
    }

    /**
     * Overwrites this record's values from device. On a managed Realm object it must run inside a
     * write transaction, and a null device throws at the first line.
     */
    public void setDevice(Device device) {
        realmSet$deviceId(device.getDeviceId());
        realmSet$NUMBER(device.getNUMBER());
        realmSet$State(device.getState());
        realmSet$accessKey(device.getAccessKey());
        realmSet$devicename(device.getDevicename());
        realmSet$devicestate(device.isDeviceOnline());
        realmSet$islocally(device.isLocally());
        realmSet$devicetype(device.getDevicetype());
        realmSet$isSelect(device.isSelect);
        realmSet$isupdevice(device.isIsupdevice());
        realmSet$mac(device.mac);
        realmSet$ip(device.ip);
        realmSet$versionType(device.versionType);
        realmSet$versionText(device.versionText);
        realmSet$wifiMac(device.wifiMac);
        realmSet$newsNumber(device.getNewsNumber());
        realmSet$password(device.getPassword());
        realmSet$softwareVer(device.getSoftwareVer());
        realmSet$switch_(device.isSwitchPlug());
        realmSet$lock(device.isLock());
        realmSet$th(device.getTh());
        realmSet$time(device.getTime());
        realmSet$usb_switch(device.isUsb_switch());
        realmSet$wind(device.getWind());
        // When the Device has no XDevice, the JSON stored earlier is kept rather than cleared, so
        // a later getDevice can still restore the old XDevice.
        if (device.getXDevice() != null)
            realmSet$xDevice(XlinkAgent.deviceToJson(device.getXDevice()).toString());
        realmSet$zigbeemode(device.getZigbeemode());
        // getValue is called on the result directly, so a Device whose arm mode is null throws
        // here and leaves the record partly updated.
        realmSet$armModeType(device.getArmModeType().getValue());
        realmSet$light(device.isLight());
        realmSet$lightBrightness(device.getLightBrightness());
        realmSet$alarmDuration(device.getAlarmDuration());
        realmSet$alarmVolume(device.getAlarmVolume());
        realmSet$nightDelay(device.getNightDelay());
        realmSet$nightLight(device.isNightLight());
        realmSet$nightDoor(device.isNightDoor());
        realmSet$language(device.getLanguage());
        realmSet$subscribed(device.isSubscribed());
        realmSet$updateState(device.getUpdateState());
        realmSet$upDateTimestamp(device.getUpDateTimestamp());
        realmSet$current(device.getCurrent());
        realmSet$voltage(device.getVoltage());
        realmSet$power(device.getPower());
        realmSet$powerConsumption(device.getPowerConsumption());
        realmSet$countdown(device.getCountdown());
        realmSet$countdownPower(device.getCountdownPower());
    }

    /**
     * On a plain object each accessor reads or writes only its own field; a Realm proxy subclass
     * can override them to work on the stored record instead.
     */
    @Override
    public int realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public void realmSet$deviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String realmGet$NUMBER() {
        return this.NUMBER;
    }

    @Override
    public void realmSet$NUMBER(String NUMBER) {
        this.NUMBER = NUMBER;
    }

    @Override
    public String realmGet$State() {
        return this.State;
    }

    @Override
    public void realmSet$State(String State) {
        this.State = State;
    }

    @Override
    public int realmGet$accessKey() {
        return accessKey;
    }

    @Override
    public void realmSet$accessKey(int accessKey) {
        this.accessKey = accessKey;
    }

    @Override
    public String realmGet$devicename() {
        return this.devicename;
    }

    @Override
    public void realmSet$devicename(String devicename) {
        this.devicename = devicename;
    }

    @Override
    public int realmGet$devicetype() {
        return this.devicetype;
    }

    @Override
    public void realmSet$devicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    @Override
    public boolean realmGet$devicestate() {
        return this.devicestate;
    }

    @Override
    public void realmSet$devicestate(boolean devicestate) {
        this.devicestate = devicestate;
    }

    @Override
    public boolean realmGet$islocally() {
        return this.islocally;
    }

    @Override
    public void realmSet$islocally(boolean islocally) {
        this.islocally = islocally;
    }

    @Override
    public boolean realmGet$isSelect() {
        return this.isSelect;
    }

    @Override
    public void realmSet$isSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public String realmGet$mac() {
        return this.mac;
    }

    @Override
    public void realmSet$mac(String mac) {
        this.mac = mac;
    }

    @Override
    public String realmGet$ip() {
        return this.ip;
    }

    @Override
    public void realmSet$ip(String ip) {
        this.ip = ip;
    }

    @Override
    public String realmGet$versionType() {
        return this.versionType;
    }

    @Override
    public void realmSet$versionType(String versionType) {
        this.versionType = versionType;
    }

    @Override
    public String realmGet$versionText() {
        return this.versionText;
    }

    @Override
    public void realmSet$versionText(String versionText) {
        this.versionText = versionText;
    }

    @Override
    public String realmGet$wifiMac() {
        return this.wifiMac;
    }

    @Override
    public void realmSet$wifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    @Override
    public boolean realmGet$isupdevice() {
        return this.isupdevice;
    }

    @Override
    public void realmSet$isupdevice(boolean isupdevice) {
        this.isupdevice = isupdevice;
    }

    @Override
    public int realmGet$newsNumber() {
        return this.newsNumber;
    }

    @Override
    public void realmSet$newsNumber(int newsNumber) {
        this.newsNumber = newsNumber;
    }

    @Override
    public String realmGet$password() {
        return this.password;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public String realmGet$softwareVer() {
        return this.softwareVer;
    }

    @Override
    public void realmSet$softwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }

    @Override
    public boolean realmGet$switch_() {
        return this.switch_;
    }

    @Override
    public void realmSet$switch_(boolean switch_) {
        this.switch_ = switch_;
    }

    @Override
    public boolean realmGet$lock() {
        return this.lock;
    }

    @Override
    public void realmSet$lock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public long realmGet$countdown() {
        return countdown;
    }

    @Override
    public void realmSet$countdown(long countdown) {
        this.countdown = countdown;
    }

    @Override
    public boolean realmGet$countdownPower() {
        return countdownPower;
    }

    @Override
    public void realmSet$countdownPower(boolean countdownPower) {
        this.countdownPower = countdownPower;
    }

    /**
     * th is stored as a short, so setDevice copies Device.getTh without widening it and getDevice
     * returns the same short.
     */
    @Override
    public short realmGet$th() {
        return this.th;
    }

    @Override
    public void realmSet$th(short th) {
        this.th = th;
    }

    @Override
    public String realmGet$time() {
        return this.time;
    }

    @Override
    public void realmSet$time(String time) {
        this.time = time;
    }

    @Override
    public boolean realmGet$usb_switch() {
        return this.usb_switch;
    }

    @Override
    public void realmSet$usb_switch(boolean usb_switch) {
        this.usb_switch = usb_switch;
    }

    @Override
    public int realmGet$wind() {
        return this.wind;
    }

    @Override
    public void realmSet$wind(int wind) {
        this.wind = wind;
    }

    /**
     * Raw JSON text; only getDevice parses it, and only setDevice fills it from an XDevice.
     */
    @Override
    public String realmGet$xDevice() {
        return this.xDevice;
    }

    @Override
    public void realmSet$xDevice(String xDevice) {
        this.xDevice = xDevice;
    }

    @Override
    public String realmGet$zigbeemode() {
        return this.zigbeemode;
    }

    @Override
    public void realmSet$zigbeemode(String zigbeemode) {
        this.zigbeemode = zigbeemode;
    }

    /**
     * Holds ModeType.UNKNOWN's value until setDevice writes another mode.
     */
    @Override
    public int realmGet$armModeType() {
        return armModeType;
    }

    @Override
    public void realmSet$armModeType(int armModeType) {
        this.armModeType = armModeType;
    }

    @Override
    public boolean realmGet$light() {
        return light;
    }

    @Override
    public void realmSet$light(boolean light) {
        this.light = light;
    }

    @Override
    public int realmGet$lightBrightness() {
        return lightBrightness;
    }

    @Override
    public void realmSet$lightBrightness(int lightBrightness) {
        this.lightBrightness = lightBrightness;
    }

    @Override
    public int realmGet$alarmDuration() {
        return alarmDuration;
    }

    @Override
    public void realmSet$alarmDuration(int alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    @Override
    public int realmGet$alarmVolume() {
        return alarmVolume;
    }

    @Override
    public void realmSet$alarmVolume(int alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    @Override
    public int realmGet$nightDelay() {
        return nightDelay;
    }

    @Override
    public void realmSet$nightDelay(int nightDelay) {
        this.nightDelay = nightDelay;
    }

    @Override
    public boolean realmGet$nightLight() {
        return nightLight;
    }

    @Override
    public void realmSet$nightLight(boolean nightLight) {
        this.nightLight = nightLight;
    }

    @Override
    public boolean realmGet$nightDoor() {
        return nightDoor;
    }

    @Override
    public void realmSet$nightDoor(boolean nightDoor) {
        this.nightDoor = nightDoor;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public void realmSet$language(String language) {
        this.language = language;
    }

    @Override
    public boolean realmGet$subscribed() {
        return subscribed;
    }

    @Override
    public void realmSet$subscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public int realmGet$updateState() {
        return updateState;
    }

    @Override
    public void realmSet$updateState(int updateState) {
        this.updateState = updateState;
    }

    /**
     * Starts at 0 from the constructor until setDevice copies a timestamp from a Device.
     */
    @Override
    public long realmGet$upDateTimestamp() {
        return upDateTimestamp;
    }

    @Override
    public void realmSet$upDateTimestamp(long upDateTimestamp) {
        this.upDateTimestamp = upDateTimestamp;
    }

    @Override
    public double realmGet$current() {
        return current;
    }

    @Override
    public void realmSet$current(double current) {
        this.current = current;
    }

    @Override
    public double realmGet$voltage() {
        return voltage;
    }

    @Override
    public void realmSet$voltage(double voltage) {
        this.voltage = voltage;
    }

    @Override
    public double realmGet$power() {
        return power;
    }

    @Override
    public void realmSet$power(double power) {
        this.power = power;
    }

    @Override
    public double realmGet$powerConsumption() {
        return powerConsumption;
    }

    @Override
    public void realmSet$powerConsumption(double powerConsumption) {
        this.powerConsumption = powerConsumption;
    }
}
