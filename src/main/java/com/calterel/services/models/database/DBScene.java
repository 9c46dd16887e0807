/*
 * Stores a Scene rule in a Realm database, keyed by a string id, and copies it to and from the
 * Scene model. setScene writes every value except id, while getScene builds a new Scene that
 * includes id, so the id comes only from realmSet$id and setScene leaves it unchanged. A rule
 * links a sensor MAC and a condition, made of an operator and a value, to a device MAC with named
 * start and stop actions and their values. The accessor pairs implement the Realm proxy interface
 * and are what both conversion methods use.
 */
package com.calterel.services.models.database;

import com.calterel.services.models.common.Scene;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_calterel_services_models_database_DBSceneRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class DBScene extends RealmObject implements com_calterel_services_models_database_DBSceneRealmProxyInterface {
    /**
     * Realm allows at most one DBScene for each id; setScene never writes this field, so updating
     * a scene keeps its key.
     */
    @PrimaryKey
    private String id;
    private String name;
    /**
     * Boxed, so unlike the int fields it can hold null; both conversion methods pass it through as
     * it is.
     */
    private Boolean isOn;
    private String reasonSensorMac;
    private String actionDeviceMac;
    /**
     * The condition's operator as a string, paired with conditionValue; neither is checked or
     * interpreted in this class.
     */
    private String conditionOp;
    private int conditionValue;
    private String actionStartName;
    private int actionStartValue;
    private String actionStopName;
    private int actionStopValue;

    /**
     * Only injects the object context on a proxy; every value starts at its Java default, so the
     * strings and isOn are null and the ints are 0.
     */
    public DBScene() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies all values but id from scene into this record. On a managed object it must run inside
     * a write transaction, and a null scene throws at the first line.
     */
    public void setScene(Scene scene) {
        realmSet$name(scene.getName());
        realmSet$isOn(scene.isOn());
        realmSet$reasonSensorMac(scene.getReasonSensorMac());
        realmSet$actionDeviceMac(scene.getActionDeviceMac());
        realmSet$conditionOp(scene.getConditionOp());
        realmSet$conditionValue(scene.getConditionValue());
        realmSet$actionStartName(scene.getActionStartName());
        realmSet$actionStartValue(scene.getActionStartValue());
        realmSet$actionStopName(scene.getActionStopName());
        realmSet$actionStopValue(scene.getActionStopValue());
    }

    /**
     * Returns a new Scene with id included on every call; edits to it reach the database only when
     * passed back through setScene.
     */
    public Scene getScene() {
        Scene scene = new Scene();
        scene.setId(realmGet$id());
        scene.setName(realmGet$name());
        scene.setOn(realmGet$isOn());
        scene.setReasonSensorMac(realmGet$reasonSensorMac());
        scene.setActionDeviceMac(realmGet$actionDeviceMac());
        scene.setConditionOp(realmGet$conditionOp());
        scene.setConditionValue(realmGet$conditionValue());
        scene.setActionStartName(realmGet$actionStartName());
        scene.setActionStartValue(realmGet$actionStartValue());
        scene.setActionStopName(realmGet$actionStopName());
        scene.setActionStopValue(realmGet$actionStopValue());
        return scene;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    /**
     * Can return null, for example on a record whose isOn was never set.
     */
    @Override
    public Boolean realmGet$isOn() {
        return this.isOn;
    }

    @Override
    public void realmSet$isOn(Boolean isOn) {
        this.isOn = isOn;
    }

    @Override
    public String realmGet$reasonSensorMac() {
        return this.reasonSensorMac;
    }

    @Override
    public void realmSet$reasonSensorMac(String reasonSensorMac) {
        this.reasonSensorMac = reasonSensorMac;
    }

    @Override
    public String realmGet$actionDeviceMac() {
        return this.actionDeviceMac;
    }

    @Override
    public void realmSet$actionDeviceMac(String actionDeviceMac) {
        this.actionDeviceMac = actionDeviceMac;
    }

    @Override
    public String realmGet$conditionOp() {
        return this.conditionOp;
    }

    @Override
    public void realmSet$conditionOp(String conditionOp) {
        this.conditionOp = conditionOp;
    }

    @Override
    public int realmGet$conditionValue() {
        return this.conditionValue;
    }

    @Override
    public void realmSet$conditionValue(int conditionValue) {
        this.conditionValue = conditionValue;
    }

    @Override
    public String realmGet$actionStartName() {
        return this.actionStartName;
    }

    @Override
    public void realmSet$actionStartName(String actionStartName) {
        this.actionStartName = actionStartName;
    }

    @Override
    public int realmGet$actionStartValue() {
        return this.actionStartValue;
    }

    @Override
    public void realmSet$actionStartValue(int actionStartValue) {
        this.actionStartValue = actionStartValue;
    }

    @Override
    public String realmGet$actionStopName() {
        return this.actionStopName;
    }

    @Override
    public void realmSet$actionStopName(String actionStopName) {
        this.actionStopName = actionStopName;
    }

    @Override
    public int realmGet$actionStopValue() {
        return this.actionStopValue;
    }

    @Override
    public void realmSet$actionStopValue(int actionStopValue) {
        this.actionStopValue = actionStopValue;
    }
}
