/*
 * Declares constant UDP_DATA and a four-argument device-packet receive callback.
 */
package com.brirevel.network;

public interface UDPSocketReceiveInterface {
	public static final int UDP_DATA = 1;
	public void udpReceive(String mac, String messageString, boolean newdevice, short st);
	

}
