package io.realm;

/**
 * Accessor contract for the Realm-managed scene model: one get/set pair per persisted field, named
 * realmGet$ and realmSet$ plus the field name. The name after the $ must match the field exactly,
 * case included, so renaming a field means renaming both methods here.
 */
public interface com_calterel_services_models_database_DBSceneRealmProxyInterface {
    /**
     * id is the primary key, so it is set once when the row is created.
     */
    public String realmGet$id();
    /**
     * id is a String key here, while the timer and Zigbee sensor models use int ids, so scene ids
     * cannot be mixed with theirs.
     */
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * isOn is a boxed Boolean, so null is a stored value distinct from false.
     */
    public Boolean realmGet$isOn();
    public void realmSet$isOn(Boolean value);
    /**
     * The sensor and device MACs are plain Strings; nothing here checks their format or that a
     * matching device exists.
     */
    public String realmGet$reasonSensorMac();
    public void realmSet$reasonSensorMac(String value);
    public String realmGet$actionDeviceMac();
    public void realmSet$actionDeviceMac(String value);
    public String realmGet$conditionOp();
    public void realmSet$conditionOp(String value);
    /**
     * conditionValue and the two action values are primitive ints, so, unlike isOn, they can never
     * hold null.
     */
    public int realmGet$conditionValue();
    public void realmSet$conditionValue(int value);
    public String realmGet$actionStartName();
    public void realmSet$actionStartName(String value);
    public int realmGet$actionStartValue();
    public void realmSet$actionStartValue(int value);
    public String realmGet$actionStopName();
    public void realmSet$actionStopName(String value);
    public int realmGet$actionStopValue();
    public void realmSet$actionStopValue(int value);
}
