/*
 * Carries a device MAC and a service IP, set once by the constructor and then read through
 * getters, with no setters.
 */
package com.calterel.services.models.ogemray;

public class PowerStatisticsRequest {

    private String devMac;
    private String serviceIp;

    public PowerStatisticsRequest(String devMac, String serviceIp) {
        this.devMac = devMac;
        this.serviceIp = serviceIp;
    }

    public String getDevMac() {
        return devMac;
    }

    public String getServiceIp() {
        return serviceIp;
    }
}
