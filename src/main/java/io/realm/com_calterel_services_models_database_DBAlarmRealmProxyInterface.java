/*
 * Declares get and set pairs for the fields of the stored alarm record, named realmGet$ and
 * realmSet$ plus the field name exactly as spelled, including mixed case. Realm's proxy for the
 * record implements these, so a renamed field changes its accessor names.
 */
package io.realm;

public interface com_calterel_services_models_database_DBAlarmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$ids();
    public void realmSet$ids(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public boolean realmGet$onoff();
    public void realmSet$onoff(boolean value);
    public boolean realmGet$online();
    public void realmSet$online(boolean value);
    public boolean realmGet$isNew();
    public void realmSet$isNew(boolean value);
    public boolean realmGet$isPush();
    public void realmSet$isPush(boolean value);
    public boolean realmGet$isRead();
    public void realmSet$isRead(boolean value);
    /**
     * Both dates are kept as strings, while timestamp holds a long alongside them.
     */
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$create_date();
    public void realmSet$create_date(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    /**
     * The device id and the Zigbee MAC are the two values that Database.getAlarms is called with.
     */
    public int realmGet$Deviceid();
    public void realmSet$Deviceid(int value);
    public String realmGet$Zigbeemac();
    public void realmSet$Zigbeemac(String value);
    public String realmGet$Body_loc_key();
    public void realmSet$Body_loc_key(String value);
    public String realmGet$Body_loc_args();
    public void realmSet$Body_loc_args(String value);
    public String realmGet$MessageID();
    public void realmSet$MessageID(String value);
    /**
     * Temperature, electricity and humidity are stored as text, so readers must parse them into
     * numbers.
     */
    public String realmGet$Temperature();
    public void realmSet$Temperature(String value);
    public String realmGet$Electricity();
    public void realmSet$Electricity(String value);
    public String realmGet$Humidity();
    public void realmSet$Humidity(String value);
}
