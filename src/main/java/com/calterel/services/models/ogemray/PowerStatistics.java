/*
 * One year and month of power consumption, as listed inside PowerStatisticsResponse, read through
 * getters.
 */
package com.calterel.services.models.ogemray;

public class PowerStatistics {

    private int year;
    private int month;
    private float power;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public float getPower() {
        return power;
    }
}
