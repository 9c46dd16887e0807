/*
 * Holds the two ids, sent as device_id and product_id, that name the device a version lookup or
 * upgrade call is about.
 */
package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/upgrade/device/newest_version and POST v2/upgrade/device.
 */
public class VersionRequest {

    @SerializedName("device_id")
    String deviceId;

    @SerializedName("product_id")
    String productId;

    public VersionRequest(String deviceId, String productId) {
        this.deviceId = deviceId;
        this.productId = productId;
    }
}
