/*
 * Declares the get/set pair through which Realm reads and writes each persisted field of the timer
 * model. Every field except label and deviceMac is a primitive int or boolean, so those two
 * Strings are the only fields that can hold null.
 */
package io.realm;

public interface com_calterel_services_models_database_DBTimerRealmProxyInterface {
    /**
     * id is a primitive int here, unlike the String id of the scene model.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$label();
    public void realmSet$label(String value);
    public boolean realmGet$isEnabled();
    public void realmSet$isEnabled(boolean value);
    public int realmGet$deviceId();
    public void realmSet$deviceId(int value);
    public String realmGet$deviceMac();
    public void realmSet$deviceMac(String value);
    public int realmGet$deviceType();
    public void realmSet$deviceType(int value);
    /**
     * The on settings (hOn, mOn, dOn, minOn) and the off settings (hOff, mOff, dOff, minOff) form
     * matching sets of four ints, declared in the same order.
     */
    public int realmGet$hOn();
    public void realmSet$hOn(int value);
    public int realmGet$mOn();
    public void realmSet$mOn(int value);
    public int realmGet$dOn();
    public void realmSet$dOn(int value);
    public int realmGet$minOn();
    public void realmSet$minOn(int value);
    public int realmGet$hOff();
    public void realmSet$hOff(int value);
    public int realmGet$mOff();
    public void realmSet$mOff(int value);
    public int realmGet$dOff();
    public void realmSet$dOff(int value);
    public int realmGet$minOff();
    public void realmSet$minOff(int value);
    public boolean realmGet$isRepeating();
    public void realmSet$isRepeating(boolean value);
    public int realmGet$wkMode();
    public void realmSet$wkMode(int value);
    public boolean realmGet$isInterval();
    public void realmSet$isInterval(boolean value);
}
