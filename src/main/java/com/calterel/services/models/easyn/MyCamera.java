package com.calterel.services.models.easyn;

import com.tutk.IOTC.Camera;

/**
 * The app's TUTK camera: a Camera that keeps the account and password it is opened with.
 */
public class MyCamera extends Camera {

    private final String acc;
    private final String pwd;

    public MyCamera(String acc, String pwd) {
        super();
        this.acc = acc;
        this.pwd = pwd;
    }

    /**
     * Initialises the TUTK library; call once before any camera is created.
     */
    public static void init() {
        Camera.init();
    }
}
