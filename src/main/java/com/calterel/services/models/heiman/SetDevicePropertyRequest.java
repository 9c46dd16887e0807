package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/product/{product_id}/device/{device_id}/property. The property is the device
 * description as a JSON string. Product and device id go into the path (SetDevicePropertyUseCase
 * takes them out), so they are transient.
 */
public class SetDevicePropertyRequest {

    /**
     * transient keeps Gson from writing both ids into the body; they are read through the getters
     * to build the path.
     */
    transient String productId;

    transient String deviceId;

    /**
     * The only field Gson writes into the body.
     */
    @SerializedName("property")
    String property;

    public SetDevicePropertyRequest(String productId, String deviceId, String property) {
        this.productId = productId;
        this.deviceId = deviceId;
        this.property = property;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
