package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST ext/plug/add; same top-level keys as WifiPlugAddRequest.
 */
public class PlugAddRequest {

    /**
     * The field is named mac but is sent as "macAddress".
     */
    @SerializedName("macAddress")
    String mac;

    @SerializedName("name")
    String name;

    public PlugAddRequest(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }
}
