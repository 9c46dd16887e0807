/*
 * A mutable bean with a public no-argument constructor and one getter and setter per field;
 * nothing is validated or defaulted, so unset strings stay null, the ints 0 and wifi false.
 */
package com.calterel.services.models.easyn;

/**
 * Plain (not persisted) copy of a camera entry; Database copies it to and from DBCamera, field for
 * field.
 */
public class Camera {
    /**
     * Key of GetDataResponse's camera map; getCameraDevicesList copies uid, name and pwd into each
     * CAMERA Device.
     */
    private String uid;
    private String name;
    private String acc;
    private String pwd;
    /**
     * Not copied into that Device, so code needing the model reads it here.
     */
    private int model;
    private int quality;
    private boolean wifi;
    /**
     * A String here, while CameraAddResponse returns an int id.
     */
    private String remoteDeviceId;

    public Camera() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public String getRemoteDeviceId() {
        return remoteDeviceId;
    }

    public void setRemoteDeviceId(String remoteDeviceId) {
        this.remoteDeviceId = remoteDeviceId;
    }
}
