/*
 * Holds the app's record of one device: its identity, settings, power readings and energy totals,
 * filled either from an SDK XDevice or field by field through setters. The XDevice constructors
 * and setxDevice copy the SDK device's name, id, formatted MAC and derived type into local fields,
 * and some getters read the XDevice directly. equals uses areTheSame, which compares identity and
 * most settings, and hashCode uses the device id, so equal devices share a hash code.
 * writeToParcel and the Parcel constructor must keep the same field order. One constructor also
 * inserts the device into Database when no record with its id exists.
 */
package com.calterel.services.models.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;

import io.xlink.wifi.sdk.XDevice;

import java.util.concurrent.atomic.AtomicInteger;

public class Device implements Parcelable, Cloneable {
    /**
     * Read and written directly by other code as well as through getDeviceId and setDeviceId; for
     * a hub that holds an XDevice, getDeviceId ignores this field.
     */
    public int deviceId = 0;
    /**
     * Public flag with no accessor here; it is still carried through the parcel, so its slot in
     * the field order must stay.
     */
    public boolean isSelect;
    private static final long serialVersionUID = 1L;
    private boolean switchPlug;
    private boolean lock;

    private boolean subscribed;

    private String NUMBER;
    private String State;
    private int accessKey;

    private int devicetype;

    private String password;
    private String devicename;   //DEVICE NAME
    private int newsNumber;
    private String time;
    private boolean isupdevice;
    private boolean devicestate;    //DEVICE  ONLINE  STATE
    private boolean islocally;     // device islocal
    private String uid;

    private String softwareVer;
    private short th;
    private int wind;

    public String mac;
    public String ip;
    public String versionType;
    public String versionText;
    public String wifiMac;
    /**
     * Compared as a string in areTheSame, so null and empty are treated as different values.
     */
    private String zigbeemode;
    private boolean usb_switch;
    private XDevice xDevice; //SDK DEVICE object

    // Feature List
    private ModeType armModeType = ModeType.UNKNOWN;
    private boolean light;
    private int lightBrightness;
    private int alarmDuration;
    private int alarmVolume;
    private String language = "";
    private int nightDelay;
    private boolean nightLight;
    private boolean nightDoor;
    /**
     * Update states run from 0 to 3 and are plain mutable statics rather than constants, so code
     * that compares updateState against them reads whatever value they currently hold.
     */
    public static int UPDATE_FAILED = 1;
    public static int UPDATE_NOT_UPDATE = 2;
    public static int UPDATE_NEW_VERSION = 3;
    public static int UPDATE_SUCCESS = 0;
    /**
     * Starts at UPDATE_NOT_UPDATE (2), so a new device reports no update until setUpdateState is
     * called.
     */
    private int updateState = UPDATE_NOT_UPDATE; // Default

    private long upDateTimestamp = 0;

    /**
     * The electrical readings start at -1, so an unset value can be told apart from a real zero
     * reading.
     */
    private double power = -1;
    private double current = -1;
    private double voltage = -1;
    private double powerConsumption = -1;
    private long countdown;
    private boolean countdownPower;

    //Energy stats information.
    private float dayEnergy = 0;
    private float weekEnergy = 0;
    private float monthEnergy = 0;
    private float yearEnergy = 0;

    public Device() {

    }

    /**
     * Must read values in exactly the order writeToParcel writes them; reading a string where an
     * int was written shifts every later field. Booleans come back as bytes, where any non-zero
     * byte is true.
     */
    protected Device(Parcel in) {
        deviceId = in.readInt();
        NUMBER = in.readString();
        State = in.readString();
        accessKey = in.readInt();
        devicename = in.readString();
        uid = in.readString();
        devicestate = in.readByte() != 0;
        islocally = in.readByte() != 0;
        devicetype = in.readInt();
        isSelect = in.readByte() != 0;
        isupdevice = in.readByte() != 0;
        mac = in.readString();
        ip = in.readString();
        versionType = in.readString();
        versionText = in.readString();
        wifiMac = in.readString();
        newsNumber = in.readInt();
        password = in.readString();
        softwareVer = in.readString();
        switchPlug = in.readByte() != 0;
        lock = in.readByte() != 0;
        // th was written with writeInt, which widens the short, so narrowing it back is lossless:
        // -5 goes out as int -5 and returns as short -5.
        th = (short) in.readInt();
        time = in.readString();
        usb_switch = in.readByte() != 0;
        wind = in.readInt();
        xDevice = (XDevice) in.readSerializable();
        zigbeemode = in.readString();
        int tmpArmModeType = in.readInt();
        // -1 stands for a null mode; any other value is an ordinal, so the ModeType constants must
        // keep the same order on both sides, e.g. ordinal 2 maps back to values()[2].
        armModeType = tmpArmModeType == -1 ? null : ModeType.values()[tmpArmModeType];
        light = in.readByte() != 0;
        lightBrightness = in.readInt();
        alarmDuration = in.readInt();
        alarmVolume = in.readInt();
        nightDelay = in.readInt();
        nightLight = in.readByte() != 0;
        nightDoor = in.readByte() != 0;
        language = in.readString();
        subscribed = in.readByte() != 0;
        updateState = in.readInt();
        upDateTimestamp = in.readLong();
        power = in.readDouble();
        current = in.readDouble();
        voltage = in.readDouble();
        powerConsumption = in.readDouble();
        countdown = in.readLong();
        countdownPower = in.readByte() != 0;
    }

    /**
     * Sets per-type defaults: a hub starts offline, a camera starts online with id -1, and a
     * WIFIPLUGM starts online with id -2. Any other type keeps id 0 and offline.
     */
    public Device(DeviceType deviceType) {
        super();
        this.devicetype = deviceType.getDeviceTypeId();
        if (getDevicetype() == DeviceType.HUB.getDeviceTypeId()) {
            // init hub device
            setDeviceOnline(false);
        } else if (getDevicetype() == DeviceType.CAMERA.getDeviceTypeId()) {
            // init camera device
            setDeviceOnline(true);
            setDeviceId(-1);
        } else if (getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId()) {
            setDeviceOnline(true);
            setDeviceId(-2);
        }
    }

    /**
     * Takes name, id and MAC from the SDK device and derives the type from its product id through
     * DeviceType.checkDeviceType; xDevice must not be null, because its getters are called
     * directly.
     */
    public Device(XDevice xDevice) {
        this.xDevice = xDevice;
        setDevicename(xDevice.getDeviceName());
        setDeviceId(xDevice.getDeviceId());
        setMacAddress(TextUtil.formatMacAddress(xDevice.getMacAddress()));
        setDevicetype(DeviceType.checkDeviceType(xDevice.getProductId()).getDeviceTypeId());
    }

    /**
     * Unlike the other constructors, this one has a side effect: once the fields are set, it looks
     * the device up by id and inserts this object into Database when no record exists. With a null
     * xDevice the lookup uses the default id 0.
     */
    public Device(XDevice xDevice, boolean subscribed, DeviceType deviceType) {
        this.xDevice = xDevice;
        this.subscribed = subscribed;
        this.devicetype = deviceType.getDeviceTypeId();
        if (xDevice != null) {
            Log.d("DEVICENAME", "" + xDevice.getDeviceName());
            setDevicename(xDevice.getDeviceName());
            setDeviceId(xDevice.getDeviceId());
            setMacAddress(TextUtil.formatMacAddress(xDevice.getMacAddress()));
            setDevicetype(deviceType.getDeviceTypeId());
        }

        // Runs after the id is copied from xDevice, so the lookup uses the SDK id and not the
        // default 0.
        if (Database.getDevice(getDeviceId()) == null) {
            Database.insertDevice(this);
        }
    }

    /**
     * Shared by all instances; it has to be assigned before generateId is called, because
     * generateId dereferences it.
     */
    public static AtomicInteger idGenerator;

    public static int generateId() {
        // Increments and returns in one atomic step, so concurrent callers each get a distinct
        // value; the first call after assigning new AtomicInteger(0) returns 1.
        return idGenerator.incrementAndGet();
    }

    public long getUpDateTimestamp() {
        return upDateTimestamp;
    }

    public void setUpDateTimestamp(long upDateTimestamp) {
        this.upDateTimestamp = upDateTimestamp;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getSoftwareVer() {
        return softwareVer;
    }

    public void setSoftwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }

    public short getTh() {
        return th;
    }

    public void setTh(short th) {
        this.th = th;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public boolean isSwitchPlug() {
        return switchPlug;
    }

    public void setSwitchPlug(boolean switchPlug) {
        this.switchPlug = switchPlug;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getPassword() {
        return password;
    }

    public int getDeviceId() {
        // A hub that holds an XDevice takes its id from the SDK object, so setDeviceId does not
        // change what a hub reports. In every other case, including a hub without an XDevice, the
        // stored field is returned.
        if (getDevicetype() == DeviceType.HUB.getDeviceTypeId()) {
            if (xDevice != null) {
                return xDevice.getDeviceId();
            }
        }
        if (getDevicetype() == DeviceType.CAMERA.getDeviceTypeId()) {
            return deviceId;
        }
        if (getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId()) {
            return deviceId;
        }
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Reads the version straight from the SDK device, so xDevice must be set; areTheSame only
     * calls this when both sides have one.
     */
    public int getVersion() {
        int productId = xDevice.getVersion();
        return productId;
    }

    public boolean isConnect() {
        XDevice xdev = xDevice;
        // Connected means the SDK connect state is exactly -1; any other value, including 0, gives
        // false. xDevice must not be null.
        return xdev.getDevcieConnectStates() == -1 ? true : false;
    }

    public String toString() {
        return "";
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMacAddress() {
        // Formatting is applied on both get and set, so a value assigned directly to the public
        // mac field is still returned in formatted form.
        return TextUtil.formatMacAddress(mac);
    }

    public void setMacAddress(String macAddress) {
        mac = TextUtil.formatMacAddress(macAddress);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public void setVersionText(String versionText) {
        this.versionText = versionText;
    }

    public String getVersionText() {
        return versionText;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to areTheSame, which requires equal ids on either branch, so two equal devices
        // always have the same hashCode.
        if (o instanceof Device) {
            return areTheSame((Device) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the current device id, so changing the id of a device stored in a hash-based
        // collection leaves it under its old bucket.
        return getDeviceId();
    }

    /**
     * Null-safe string equality: two nulls match, one null against a value does not, and otherwise
     * String.equals decides.
     */
    boolean compare(String str1, String str2) {
        if (str1 == null && str2 == null)
            return true;
        if (str1 == null || str2 == null)
            return str1 == str2;
        return str1.equals(str2);
    }

    /**
     * Field-by-field comparison used by equals. Fields such as ip, uid, language, the electrical
     * readings and the energy totals are not compared, so devices that differ only there count as
     * the same.
     */
    public boolean areTheSame(Device device) {
        if ((getDevicetype() == DeviceType.HUB.getDeviceTypeId() || // hub and wifi plugs always contains xdevices
                getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId()) ||
                getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId() ||
                device.getDevicetype() == DeviceType.HUB.getDeviceTypeId() ||
                device.getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId() ||
                device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId()) {
            // Hubs and both Wi-Fi plug types are only comparable when both sides carry an XDevice;
            // if either side lacks one, the result is false, even against itself.
            if (getXDevice() == null || device.getXDevice() == null)
                return false;
        }
        // With an SDK device present, the comparison also covers version, connection state and the
        // SDK's own id, MAC and name. This keeps a device whose SDK state changed from matching
        // its earlier copy.
        if (getXDevice() != null) {
            if (device.getXDevice() == null)
                return false;

            return device.getDeviceId() == getDeviceId()
                    && compare(device.getName(), getName())
                    && device.getArmModeType() == getArmModeType()
                    && device.getUpdateState() == getUpdateState()
                    && compare(device.getMacAddress(), getMacAddress())
                    && compare(device.getZigbeemode(), getZigbeemode())
                    && device.getWind() == getWind()
                    && device.getVersion() == getVersion()
                    && compare(device.getTime(), getTime())
                    && device.getTh() == getTh()
                    && compare(device.getState(), getState())
                    && compare(device.getSoftwareVer(), getSoftwareVer())
                    && compare(device.getPassword(), getPassword())
                    && device.getNightDelay() == getNightDelay()
                    && device.getAlarmDuration() == getAlarmDuration()
                    && device.getAlarmVolume() == getAlarmVolume()
                    && device.isLight() == isLight()
                    && device.isDeviceOnline() == isDeviceOnline()
                    && device.isLocally() == isLocally()
                    && device.isSwitchPlug() == isSwitchPlug()
                    && device.isConnect() == isConnect()
                    && device.isNightLight() == isNightLight()
                    && device.isNightDoor() == isNightDoor()
                    && device.getLightBrightness() == getLightBrightness()
                    && device.getXDevice().getDeviceId() == getXDevice().getDeviceId()
                    && compare(TextUtil.formatMacAddress(device.getXDevice().getMacAddress()),
                    TextUtil.formatMacAddress(getXDevice().getMacAddress()))
                    && compare(device.getXDevice().getDeviceName(), getXDevice().getDeviceName());
        } else {
            // Without an XDevice on this side, only the locally held fields are compared, and
            // getVersion and isConnect are skipped because both read the SDK object.
            return device.getDeviceId() == getDeviceId()
                    && compare(device.getName(), getName())
                    && device.getArmModeType() == getArmModeType()
                    && device.getUpdateState() == getUpdateState()
                    && compare(device.getMacAddress(), getMacAddress())
                    && compare(device.getZigbeemode(), getZigbeemode())
                    && device.getWind() == getWind()
                    && compare(device.getTime(), getTime())
                    && device.getTh() == getTh()
                    && compare(device.getState(), getState())
                    && compare(device.getSoftwareVer(), getSoftwareVer())
                    && compare(device.getPassword(), getPassword())
                    && device.getNightDelay() == getNightDelay()
                    && device.getAlarmDuration() == getAlarmDuration()
                    && device.getAlarmVolume() == getAlarmVolume()
                    && device.isLight() == isLight()
                    && device.isDeviceOnline() == isDeviceOnline()
                    && device.isLocally() == isLocally()
                    && device.isSwitchPlug() == isSwitchPlug()
                    && device.isNightLight() == isNightLight()
                    && device.isNightDoor() == isNightDoor()
                    && device.getLightBrightness() == getLightBrightness();
        }
    }

    public XDevice getXDevice() {
        return xDevice;
    }

    /**
     * Replaces the SDK device and overwrites name, id, MAC and type from it, so values set earlier
     * through setters are lost. The argument must not be null.
     */
    public void setxDevice(XDevice xDevice) {
        this.xDevice = xDevice;
        setDevicename(xDevice.getDeviceName());
        setDeviceId(xDevice.getDeviceId());
        setMacAddress(TextUtil.formatMacAddress(xDevice.getMacAddress()));
        setDevicetype(DeviceType.checkDeviceType(xDevice.getProductId()).getDeviceTypeId());
    }

    public String getName() {
        return devicename;
    }

    public void setName(String name) {
        // Keeps the SDK device's name in step with the local name, because areTheSame compares
        // both.
        if (xDevice != null) {
            xDevice.setDeviceName(name);
        }
        setDevicename(name);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getDevcieConnectStates() {
        // Passes through the raw SDK state that isConnect interprets; it fails when no XDevice is
        // set.
        return xDevice.getDevcieConnectStates();
    }


    public boolean isUsb_switch() {
        return usb_switch;
    }

    public void setUsb_switch(boolean usb_switch) {
        this.usb_switch = usb_switch;
    }

    public boolean isDeviceOnline() {
        return devicestate;
    }

    /**
     * Hub devices start offline and cameras and WIFIPLUGM devices start online through the
     * DeviceType constructor; this setter overrides that.
     */
    public void setDeviceOnline(boolean devicestate) {
        this.devicestate = devicestate;
    }

    public boolean isLocally() {
        return islocally;
    }

    public void setIsLocally(boolean islocally) {
        this.islocally = islocally;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZigbeemode() {
        return zigbeemode;
    }

    public void setZigbeemode(String zigbeemode) {
        this.zigbeemode = zigbeemode;
    }

    public boolean isIsupdevice() {
        return isupdevice;
    }

    public void setIsupdevice(boolean isupdevice) {
        this.isupdevice = isupdevice;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNewsNumber() {
        return newsNumber;
    }

    public void setNewsNumber(int newsNumber) {
        this.newsNumber = newsNumber;
    }

    public String getNUMBER() {
        return NUMBER;
    }

    public void setNUMBER(String NUMBER) {
        this.NUMBER = NUMBER;
    }

    public int getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(int accessKey) {
        this.accessKey = accessKey;
    }

    public ModeType getArmModeType() {
        return armModeType;
    }

    /**
     * Accepts null. The parcel writes a null mode as -1 and restores it as null, not as the
     * UNKNOWN default.
     */
    public void setArmModeType(ModeType armModeType) {
        this.armModeType = armModeType;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public int getLightBrightness() {
        return lightBrightness;
    }

    public void setLightBrightness(int lightBrightness) {
        this.lightBrightness = lightBrightness;
    }

    public int getAlarmDuration() {
        return alarmDuration;
    }

    public void setAlarmDuration(int alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    public int getAlarmVolume() {
        return alarmVolume;
    }

    public void setAlarmVolume(int alarmVolume) {
        this.alarmVolume = alarmVolume;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getNightDelay() {
        return nightDelay;
    }

    public void setNightDelay(int nightDelay) {
        this.nightDelay = nightDelay;
    }

    public boolean isNightDoor() {
        return nightDoor;
    }

    public void setNightDoor(boolean nightDoor) {
        this.nightDoor = nightDoor;
    }

    public boolean isNightLight() {
        return nightLight;
    }

    public void setNightLight(boolean nightLight) {
        this.nightLight = nightLight;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public double getPowerConsumption() {
        return powerConsumption;
    }

    public void setPowerConsumption(double powerConsumption) {
        this.powerConsumption = powerConsumption;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long mCountdown) {
        this.countdown = mCountdown;
    }

    public boolean getCountdownPower() {
        return countdownPower;
    }

    public void setCountdownPower(boolean mCountdownPower) {
        this.countdownPower = mCountdownPower;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy through Object.clone: primitive and string fields are copied, but the clone
        // and the original share the same XDevice reference, so setName on one renames the SDK
        // device of both.
        return super.clone();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back; adding a field
        // means adding it at the same position in both methods.
        dest.writeInt(deviceId);
        dest.writeString(NUMBER);
        dest.writeString(State);
        dest.writeInt(accessKey);
        dest.writeString(devicename);
        dest.writeString(uid);
        // Booleans are written as single bytes, 1 for true and 0 for false, matching the != 0
        // checks on reading.
        dest.writeByte((byte) (devicestate ? 1 : 0));
        dest.writeByte((byte) (islocally ? 1 : 0));
        dest.writeInt(devicetype);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isupdevice ? 1 : 0));
        dest.writeString(mac);
        dest.writeString(ip);
        dest.writeString(versionType);
        dest.writeString(versionText);
        dest.writeString(wifiMac);
        dest.writeInt(newsNumber);
        dest.writeString(password);
        dest.writeString(softwareVer);
        dest.writeByte((byte) (switchPlug ? 1 : 0));
        dest.writeByte((byte) (lock ? 1 : 0));
        dest.writeInt(th);
        dest.writeString(time);
        dest.writeByte((byte) (usb_switch ? 1 : 0));
        dest.writeInt(wind);
        // The SDK device is written with Java serialization, so XDevice must be Serializable for
        // parceling to succeed; a null xDevice is written and read back as null.
        dest.writeSerializable(xDevice);
        dest.writeString(zigbeemode);
        // A null mode is written as -1 because null has no ordinal.
        dest.writeInt(armModeType == null ? -1 : armModeType.ordinal());
        dest.writeByte((byte) (light ? 1 : 0));
        dest.writeInt(lightBrightness);
        dest.writeInt(alarmDuration);
        dest.writeInt(alarmVolume);
        dest.writeInt(nightDelay);
        dest.writeByte((byte) (nightLight ? 1 : 0));
        dest.writeByte((byte) (nightDoor ? 1 : 0));
        dest.writeString(language);
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeInt(updateState);
        dest.writeLong(upDateTimestamp);
        dest.writeDouble(power);
        dest.writeDouble(current);
        dest.writeDouble(voltage);
        dest.writeDouble(powerConsumption);
        dest.writeLong(countdown);
        dest.writeByte((byte) (countdownPower ? 1 : 0));
    }

    public float getDayEnergy() {
        return dayEnergy;
    }

    public void setDayEnergy(float mDayEnergy) {
        this.dayEnergy = mDayEnergy;
    }

    public float getWeekEnergy() {
        return weekEnergy;
    }

    public void setWeekEnergy(float mWeekEnergy) {
        this.weekEnergy = mWeekEnergy;
    }

    public float getMonthEnergy() {
        return monthEnergy;
    }

    public void setMonthEnergy(float mMonthEnergy) {
        this.monthEnergy = mMonthEnergy;
    }

    public float getYearEnergy() {
        return yearEnergy;
    }

    public void setYearEnergy(float mYearEnergy) {
        this.yearEnergy = mYearEnergy;
    }

    /**
     * Android uses this static to rebuild Device objects from a parcel, and newArray lets it
     * allocate typed arrays for parceled lists.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
