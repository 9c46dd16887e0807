package com.brirevel.network;

/**
 * A stored plug (mac and status of a row in the devices table) as listed by
 * Alarms.GetOffLineDevice and Alarms.GetONLineDevice.
 */
public class OffLineDevice {
	private String mac;
	/**
	 * As read from the devices table: 1 means offline, any other value means online.
	 */
	private int status;

	public OffLineDevice(String mac, int status) {
		this.mac = mac;
		this.status = status;
	}

	public String getMac() {
		return mac;
	}

	public int getStatus() {
		return status;
	}
}
