/*
 * Callback for a TCP link: connect, disconnect, and received data with its user and timer lists.
 */
package com.brirevel.network;

import java.util.ArrayList;

public interface TCPSocketCallback_a {
	final int TCP_DISCONNECTED = 0;
	final int TCP_CONNECTED = 1;
	final int TCP_DATA = 2;

	public void tcp_connected();

	public void tcp_disconnect();

	public void tcp_receive(byte[] data, boolean isState,
			ArrayList<RemoteUser> listuser, ArrayList<TimeList> listtimes);
}
