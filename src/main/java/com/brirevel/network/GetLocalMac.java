/*
 * Finds the device's first routable IP address and formats the hardware address of the interface
 * that owns it as a MAC string.
 */
package com.brirevel.network;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class GetLocalMac {

	// Formats the first six bytes as a colon-separated lowercase hex MAC string.
	public static String byte2hex(byte[] b) {
	       StringBuilder sb = new StringBuilder("");
	       for (int n=0;n<6;n++) {
	           // Masking with 0xFF keeps negative bytes positive, so (byte)0xAB gives "ab" rather
	           // than a sign-extended value. At least six bytes are required.
	           sb.append(concat(Integer.toHexString(b[n] & 0xFF)));
	           sb.append((n<5)?":":"");
	           }
	       return sb.toString();
	   }
	public static String concat(String str) {
		String ret = str;
		if(str.length() == 1) {
			// Pads single hex digits, so 0x0A becomes "0a".
			ret = "0" + str;
		}
		return ret;
	}
	
	// get mac address from self ip address
	public static String getLocalMacAddressFromIp(Context context) {
		// Returned unchanged when any step throws, including when the interface or hardware
		// address is null.
		String mac_s= "00:00:00:00:00:00";
		try {
			byte[] mac;
			NetworkInterface ne=NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress())); 
			mac=ne.getHardwareAddress();
			mac_s = byte2hex(mac);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac_s;
	}
	
	public static String getLocalIpAddress() {
		try {
		 	for (Enumeration<NetworkInterface> en = NetworkInterface
		 			.getNetworkInterfaces(); en.hasMoreElements();) {
		 		NetworkInterface intf = en.nextElement();
		 		for (Enumeration<InetAddress> enumIpAddr = intf
		 				.getInetAddresses(); enumIpAddr.hasMoreElements();) {
		 			InetAddress inetAddress = enumIpAddr.nextElement();
		 			// Skips loopback and link-local addresses and returns the first remaining one,
		 			// IPv4 or IPv6, in enumeration order; returns null if none is found.
		 			if (!inetAddress.isLoopbackAddress()&& !inetAddress.isLinkLocalAddress()) {
		 				return inetAddress.getHostAddress().toString();
		 			}
		 		}
		 
		 	}
		 	 } catch (SocketException ex) {
		 	 	android.util.Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	 }


	
}
