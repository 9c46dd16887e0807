package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST ext/plug/add and ext/wifi_plug/add: the id the server gave the plug.
 */
public class PlugAddResponse {

    /**
     * 0 if the reply has no id.
     */
    @SerializedName("id")
    int id;

    public int getId() {
        return id;
    }
}
