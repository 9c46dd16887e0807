/*
 * Callback for UDP data about one node, with its name, MAC, line state, message and IP.
 */
package com.brirevel.network;

public interface UDPSocketCallback {

	final int UDP_DATA = 1;
	
	
	public void udp_receive(String nodeName,String macid,boolean lineState,short msg,String ip,String stateMsg);

}
