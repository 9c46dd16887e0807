/*
 * Accessor pairs for the stored camera record's fields, named after each field as declared, with
 * realmGet$ and realmSet$ prefixes.
 */
package io.realm;

public interface com_calterel_services_models_database_DBCameraRealmProxyInterface {
    public String realmGet$uid();
    public void realmSet$uid(String value);
    public String realmGet$acc();
    public void realmSet$acc(String value);
    public String realmGet$pwd();
    public void realmSet$pwd(String value);
    public String realmGet$remoteDeviceId();
    public void realmSet$remoteDeviceId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * model and quality are plain ints and wifi a boolean; no range is set here.
     */
    public int realmGet$model();
    public void realmSet$model(int value);
    public int realmGet$quality();
    public void realmSet$quality(int value);
    public boolean realmGet$wifi();
    public void realmSet$wifi(boolean value);
}
