/*
 * Persists a timer in a Realm database and converts it to and from the common Timer model. Each
 * field has a realmGet$/realmSet$ pair, and the constructor and both conversion methods reach the
 * fields only through those accessors, so an overriding proxy subclass sees every read and write.
 * getTimer builds a new Timer from the stored values, and setTimer overwrites every stored field
 * from a Timer, so the constructor's -1 defaults last only until setTimer or a setter replaces
 * them.
 */
package com.calterel.services.models.database;

import com.calterel.services.models.common.Timer;

import io.realm.RealmObject;
import io.realm.com_calterel_services_models_database_DBTimerRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class DBTimer extends RealmObject implements com_calterel_services_models_database_DBTimerRealmProxyInterface {
    /**
     * dOff, dOn, hOff, hOn, mOff, mOn, minOff and minOn are package-private, unlike the rest, and
     * are the only fields the constructor seeds with -1 instead of the Java default.
     */
    int dOff;
    int dOn;
    private int deviceId;
    private String deviceMac;
    private int deviceType;
    int hOff;
    int hOn;
    private int id;
    private boolean isEnabled;
    private boolean isInterval;
    private boolean isRepeating;
    private String label;
    int mOff;
    int mOn;
    int minOff;
    int minOn;
    private int wkMode;

    public DBTimer() {
        // A managed proxy gets its object context injected first, so it is in place before the
        // overridable realmSet$ calls below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A timer built here and never filled reads back hOn as -1 rather than 0, while the
        // remaining ints stay 0, the booleans false and the Strings null.
        realmSet$mOn(-1);
        realmSet$dOn(-1);
        realmSet$hOn(-1);
        realmSet$minOn(-1);
        realmSet$mOff(-1);
        realmSet$dOff(-1);
        realmSet$hOff(-1);
        realmSet$minOff(-1);
    }

    /**
     * deviceType goes into the Timer constructor and is also set again through setDeviceType.
     * Every stored field is copied into primitives or immutable Strings, so editing the returned
     * Timer leaves this record alone until setTimer is called with it.
     */
    public Timer getTimer() {
        Timer timer = new Timer(realmGet$deviceType());
        timer.setId(realmGet$id());
        timer.setDeviceType(realmGet$deviceType());
        timer.setLabel(realmGet$label());
        timer.setDeviceMac(realmGet$deviceMac());
        timer.setDeviceId(realmGet$deviceId());
        timer.setEnabled(realmGet$isEnabled());
        timer.setRepeating(realmGet$isRepeating());
        timer.setInterval(realmGet$isInterval());
        timer.setWkMode(realmGet$wkMode());
        timer.sethOn(realmGet$hOn());
        timer.setMinOn(realmGet$minOn());
        timer.sethOff(realmGet$hOff());
        timer.setMinOff(realmGet$minOff());
        timer.setdOff(realmGet$dOff());
        timer.setmOff(realmGet$mOff());
        timer.setdOn(realmGet$dOn());
        timer.setmOn(realmGet$mOn());
        return timer;
    }

    /**
     * Overwrites every stored field, including the -1 defaults, so a Timer with hOn 7 leaves hOn 7
     * here. A null timer throws NullPointerException on its first getter, before anything is
     * written. On a managed instance, Realm accepts these writes only inside a write transaction.
     */
    public void setTimer(Timer timer) {
        realmSet$id(timer.getId());
        realmSet$deviceType(timer.getDeviceType());
        realmSet$label(timer.getLabel());
        realmSet$deviceMac(timer.getDeviceMac());
        realmSet$deviceId(timer.getDeviceId());
        realmSet$isEnabled(timer.isEnabled());
        realmSet$isRepeating(timer.isRepeating());
        realmSet$isInterval(timer.isInterval());
        realmSet$wkMode(timer.getWkMode());
        realmSet$hOn(timer.gethOn());
        realmSet$minOn(timer.getMinOn());
        realmSet$hOff(timer.gethOff());
        realmSet$minOff(timer.getMinOff());
        realmSet$dOn(timer.getdOn());
        realmSet$mOn(timer.getmOn());
        realmSet$dOff(timer.getdOff());
        realmSet$mOff(timer.getmOff());
    }

    /**
     * Each realmGet$ here returns its field as is; on an unmanaged object that field is the stored
     * value itself.
     */
    @Override
    public int realmGet$dOff() {
        return this.dOff;
    }

    @Override
    public int realmGet$dOn() {
        return this.dOn;
    }

    @Override
    public int realmGet$deviceId() {
        return this.deviceId;
    }

    @Override
    public String realmGet$deviceMac() {
        return this.deviceMac;
    }

    @Override
    public int realmGet$deviceType() {
        return this.deviceType;
    }

    @Override
    public int realmGet$hOff() {
        return this.hOff;
    }

    @Override
    public int realmGet$hOn() {
        return this.hOn;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$isEnabled() {
        return this.isEnabled;
    }

    @Override
    public boolean realmGet$isInterval() {
        return this.isInterval;
    }

    @Override
    public boolean realmGet$isRepeating() {
        return this.isRepeating;
    }

    @Override
    public String realmGet$label() {
        return this.label;
    }

    @Override
    public int realmGet$mOff() {
        return this.mOff;
    }

    @Override
    public int realmGet$mOn() {
        return this.mOn;
    }

    @Override
    public int realmGet$minOff() {
        return this.minOff;
    }

    @Override
    public int realmGet$minOn() {
        return this.minOn;
    }

    @Override
    public int realmGet$wkMode() {
        return this.wkMode;
    }

    /**
     * Each realmSet$ assigns its field with no range or null check, so -1, other negatives and
     * null Strings are kept as given.
     */
    @Override
    public void realmSet$dOff(int dOff) {
        this.dOff = dOff;
    }

    @Override
    public void realmSet$dOn(int dOn) {
        this.dOn = dOn;
    }

    @Override
    public void realmSet$deviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$deviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    @Override
    public void realmSet$deviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void realmSet$hOff(int hOff) {
        this.hOff = hOff;
    }

    @Override
    public void realmSet$hOn(int hOn) {
        this.hOn = hOn;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public void realmSet$isInterval(boolean isInterval) {
        this.isInterval = isInterval;
    }

    @Override
    public void realmSet$isRepeating(boolean isRepeating) {
        this.isRepeating = isRepeating;
    }

    @Override
    public void realmSet$label(String label) {
        this.label = label;
    }

    @Override
    public void realmSet$mOff(int mOff) {
        this.mOff = mOff;
    }

    @Override
    public void realmSet$mOn(int mOn) {
        this.mOn = mOn;
    }

    @Override
    public void realmSet$minOff(int minOff) {
        this.minOff = minOff;
    }

    @Override
    public void realmSet$minOn(int minOn) {
        this.minOn = minOn;
    }

    @Override
    public void realmSet$wkMode(int wkMode) {
        this.wkMode = wkMode;
    }
}
