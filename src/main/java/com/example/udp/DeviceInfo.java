/*
 * Plain holder for one device's MAC string, GPIO status, lock status and device type; each field
 * has an unchecked Set and Get pair, and unset fields read as zero or, for the MAC, null.
 */
package com.example.udp;

public class DeviceInfo {

    private String RemoteMac;
    private int gpiostatus;
    private int lockstatus;
    private short devicetype;

    public void SetRemoteMac(String remoteMac) {
        this.RemoteMac = remoteMac;
    }

    public String GetRemoteMac() {
        return this.RemoteMac;
    }

    public void SetGPIOStatus(int status) {
        this.gpiostatus = status;
    }

    public int GetGPIOStatus() {
        return gpiostatus;
    }

    public void SetLockStatus(int status) {
        this.lockstatus = status;
    }

    public int GetLockStatus() {
        return lockstatus;
    }

    public void SetDeviceType(short type) {
        this.devicetype = type;
    }

    public short GetDeviceType() {
        return this.devicetype;
    }


}
