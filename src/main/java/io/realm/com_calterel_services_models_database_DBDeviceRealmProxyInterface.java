/*
 * Get and set pairs for every field of the stored device record, named realmGet$ or realmSet$ plus
 * the field name as declared. The record mixes strings, flags, counters and measured values. A
 * field rename or type change changes the matching pair here and in every class that implements
 * it.
 */
package io.realm;

public interface com_calterel_services_models_database_DBDeviceRealmProxyInterface {
    /**
     * The MAC is a string field. Lookups such as Database.getDevice take a MAC string.
     */
    public String realmGet$mac();
    public void realmSet$mac(String value);
    /**
     * xDevice is stored as a string, so any structured form must be built from that text when it
     * is read.
     */
    public String realmGet$xDevice();
    public void realmSet$xDevice(String value);
    public String realmGet$wifiMac();
    public void realmSet$wifiMac(String value);
    public String realmGet$ip();
    public void realmSet$ip(String value);
    public String realmGet$softwareVer();
    public void realmSet$softwareVer(String value);
    public boolean realmGet$subscribed();
    public void realmSet$subscribed(boolean value);
    public String realmGet$password();
    public void realmSet$password(String value);
    /**
     * Power, voltage and current are doubles, unlike alarm readings, which are kept as text.
     */
    public double realmGet$power();
    public void realmSet$power(double value);
    public double realmGet$voltage();
    public void realmSet$voltage(double value);
    public double realmGet$current();
    public void realmSet$current(double value);
    public String realmGet$devicename();
    public void realmSet$devicename(String value);
    public String realmGet$zigbeemode();
    public void realmSet$zigbeemode(String value);
    public String realmGet$language();
    public void realmSet$language(String value);
    public int realmGet$wind();
    public void realmSet$wind(int value);
    public double realmGet$powerConsumption();
    public void realmSet$powerConsumption(double value);
    /**
     * th is a short, so values outside -32768 to 32767 cannot be set through this pair.
     */
    public short realmGet$th();
    public void realmSet$th(short value);
    public boolean realmGet$light();
    public void realmSet$light(boolean value);
    /**
     * The trailing underscore is needed because switch is a Java keyword and cannot name a field.
     */
    public boolean realmGet$switch_();
    public void realmSet$switch_(boolean value);
    public boolean realmGet$usb_switch();
    public void realmSet$usb_switch(boolean value);
    public int realmGet$lightBrightness();
    public void realmSet$lightBrightness(int value);
    public boolean realmGet$isSelect();
    public void realmSet$isSelect(boolean value);
    public int realmGet$deviceId();
    public void realmSet$deviceId(int value);
    public int realmGet$newsNumber();
    public void realmSet$newsNumber(int value);
    public int realmGet$updateState();
    public void realmSet$updateState(int value);
    public int realmGet$armModeType();
    public void realmSet$armModeType(int value);
    public boolean realmGet$islocally();
    public void realmSet$islocally(boolean value);
    public boolean realmGet$isupdevice();
    public void realmSet$isupdevice(boolean value);
    public String realmGet$versionText();
    public void realmSet$versionText(String value);
    public String realmGet$versionType();
    public void realmSet$versionType(String value);
    /**
     * countdown and upDateTimestamp are longs, wide enough for millisecond values.
     */
    public long realmGet$countdown();
    public void realmSet$countdown(long value);
    public boolean realmGet$nightDoor();
    public void realmSet$nightDoor(boolean value);
    public boolean realmGet$countdownPower();
    public void realmSet$countdownPower(boolean value);
    public String realmGet$State();
    public void realmSet$State(String value);
    public int realmGet$nightDelay();
    public void realmSet$nightDelay(int value);
    public boolean realmGet$lock();
    public void realmSet$lock(boolean value);
    public boolean realmGet$nightLight();
    public void realmSet$nightLight(boolean value);
    public int realmGet$alarmVolume();
    public void realmSet$alarmVolume(int value);
    public int realmGet$alarmDuration();
    public void realmSet$alarmDuration(int value);
    /**
     * time is a string field, so no date parsing happens at this level.
     */
    public String realmGet$time();
    public void realmSet$time(String value);
    public boolean realmGet$devicestate();
    public void realmSet$devicestate(boolean value);
    public int realmGet$devicetype();
    public void realmSet$devicetype(int value);
    public int realmGet$accessKey();
    public void realmSet$accessKey(int value);
    public long realmGet$upDateTimestamp();
    public void realmSet$upDateTimestamp(long value);
    /**
     * NUMBER keeps its upper-case spelling in both accessor names.
     */
    public String realmGet$NUMBER();
    public void realmSet$NUMBER(String value);
}
