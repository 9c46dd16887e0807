package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST ext/wifi_plug/energy: energy used by the plug from "from" up to "to", or up to now
 * when "to" is left out. Times are "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" strings.
 */
public class PlugTotalEnergyConsuptionRequest {

    /**
     * The plug's server device id.
     */
    @SerializedName("deviceId")
    Integer deviceId;

    @SerializedName("from")
    String from;

    @SerializedName("to")
    String to;

    /**
     * to stays null and is left out, so consumption runs up to now.
     */
    public PlugTotalEnergyConsuptionRequest(Integer deviceId, String from) {
        this.deviceId = deviceId;
        this.from = from;
    }

    public PlugTotalEnergyConsuptionRequest(Integer deviceId, String from, String to) {
        this.deviceId = deviceId;
        this.from = from;
        this.to = to;
    }
}
