package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /v2/user/{user_id}/register_device: binds a device, given by product id and MAC,
 * to the user.
 */
public class SubscribeRequest {

    @SerializedName("product_id")
    String productId;

    @SerializedName("mac")
    String mac;

    /**
     * Both values go into the body, while the user id goes into the path.
     */
    public SubscribeRequest(String productId, String mac) {
        this.productId = productId;
        this.mac = mac;
    }
}
