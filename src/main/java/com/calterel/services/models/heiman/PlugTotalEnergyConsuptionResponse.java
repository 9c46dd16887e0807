/*
 * Gson reads the single totalEnergyConsumption number into a float; a missing key leaves 0.
 */
package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST ext/wifi_plug/energy, in kWh.
 */
public class PlugTotalEnergyConsuptionResponse {

    @SerializedName("totalEnergyConsumption")
    float totalEnergyConsumption;

    public float getTotalEnergyConsumption() {
        return totalEnergyConsumption;
    }
}
