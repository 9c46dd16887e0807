/*
 * Stores one camera entry as a Realm record made of a uid, a name, acc, pwd, model, quality, a
 * wifi flag and a remote device id. Each public getter and setter forwards to the matching
 * realmGet$ or realmSet$ method and never touches the field directly. On a managed proxy these
 * accessors are overridden to reach the database, while an unmanaged instance keeps the values in
 * its own fields.
 */
package com.calterel.services.models.database;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.com_calterel_services_models_database_DBCameraRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class DBCamera extends RealmObject implements com_calterel_services_models_database_DBCameraRealmProxyInterface {
    /**
     * Indexed in Realm, so queries that filter on uid can use the index.
     */
    @Index
    private String uid;
    private String name;
    private String acc;
    private String pwd;
    private int model;
    private int quality;
    private boolean wifi;
    private String remoteDeviceId;

    /**
     * A proxy instance gets its Realm object context injected here, before any accessor runs.
     */
    public DBCamera() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through realmGet$ so that a managed record returns the stored value; setters on a
     * managed record must run inside a write transaction.
     */
    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getAcc() {
        return realmGet$acc();
    }

    public void setAcc(String acc) {
        realmSet$acc(acc);
    }

    public String getPwd() {
        return realmGet$pwd();
    }

    public void setPwd(String pwd) {
        realmSet$pwd(pwd);
    }

    public int getModel() {
        return realmGet$model();
    }

    public void setModel(int model) {
        realmSet$model(model);
    }

    public int getQuality() {
        return realmGet$quality();
    }

    public void setQuality(int quality) {
        realmSet$quality(quality);
    }

    public boolean isWifi() {
        return realmGet$wifi();
    }

    public void setWifi(boolean wifi) {
        realmSet$wifi(wifi);
    }

    public String getRemoteDeviceId() {
        return realmGet$remoteDeviceId();
    }

    public void setRemoteDeviceId(String remoteDeviceId) {
        realmSet$remoteDeviceId(remoteDeviceId);
    }

    /**
     * These base implementations only use the fields; a managed proxy overrides them again to read
     * from and write to the database.
     */
    @Override
    public String realmGet$acc() {
        return acc;
    }

    @Override
    public int realmGet$model() {
        return model;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$pwd() {
        return pwd;
    }

    @Override
    public int realmGet$quality() {
        return quality;
    }

    @Override
    public String realmGet$remoteDeviceId() {
        return remoteDeviceId;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    @Override
    public boolean realmGet$wifi() {
        return wifi;
    }

    @Override
    public void realmSet$acc(String acc) {
        this.acc = acc;
    }

    @Override
    public void realmSet$model(int model) {
        this.model = model;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$pwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public void realmSet$quality(int quality) {
        this.quality = quality;
    }

    @Override
    public void realmSet$remoteDeviceId(String remoteDeviceId) {
        this.remoteDeviceId = remoteDeviceId;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$wifi(boolean wifi) {
        this.wifi = wifi;
    }

}
