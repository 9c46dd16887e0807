/*
 * Pairs a total energy figure with per-month PowerStatistics entries, both read through getters.
 */
package com.calterel.services.models.ogemray;

import java.util.List;

public class PowerStatisticsResponse {

    private float energy;
    private List<PowerStatistics> list;

    public float getEnergy() {
        return energy;
    }

    public List<PowerStatistics> getList() {
        return list;
    }
}
