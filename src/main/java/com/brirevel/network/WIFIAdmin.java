package com.brirevel.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the current Wi-Fi connection (SSID, BSSID, IP, MAC) from WifiManager. Init takes a fresh
 * snapshot; the getters take one themselves if Init was not called.
 */
public class WIFIAdmin {
	private final Context context;
	private final WifiManager mWifiManager;
	private WifiInfo mWifiInfo;

	public WIFIAdmin(Context context) {
		// The application context is kept so this object does not hold an Activity alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.mWifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	public void Init() {
		// A snapshot: later connection changes are not seen until Init runs again.
		mWifiInfo = mWifiManager != null ? mWifiManager.getConnectionInfo() : null;
	}

	private WifiInfo info() {
		if (mWifiInfo == null) {
			Init();
		}
		return mWifiInfo;
	}

	/**
	 * The connected network name without the quotes Android adds, or null when not connected.
	 */
	public String GetSSID() {
		WifiInfo info = info();
		// A network id of -1 means no configured network is connected.
		if (info == null || info.getSSID() == null || info.getNetworkId() == -1) {
			return null;
		}
		String ssid = info.getSSID();
		// The length check keeps a lone quote from being cut: for a one-character string "\"",
		// substring(1, 0) would throw.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * The access point MAC, or null when not connected.
	 */
	public String GetBSSID() {
		WifiInfo info = info();
		return info == null ? null : info.getBSSID();
	}

	/**
	 * The IPv4 address as WifiManager gives it (first octet in the low byte), 0 when none.
	 */
	public int GetIPAddress() {
		WifiInfo info = info();
		return info == null ? 0 : info.getIpAddress();
	}

	/**
	 * The phone's Wi-Fi MAC. Android 6+ hides it behind 02:00:00:00:00:00, so then the MAC of the
	 * interface that holds the local IP is used.
	 */
	public String GetMacAddress() {
		WifiInfo info = info();
		String mac = info == null ? null : info.getMacAddress();
		if (mac == null || "02:00:00:00:00:00".equals(mac)) {
			mac = GetLocalMac.getLocalMacAddressFromIp(context);
		}
		return mac;
	}

	/**
	 * Formats an address from GetIPAddress, e.g. 0x0101A8C0 gives "192.168.1.1".
	 */
	public String intToIp(int i) {
		// Masking with 0xFF undoes the sign extension of the shift. For example, a first octet of
		// 192 in the high byte makes i negative, but (i >> 24) & 0xFF is still 192.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
				+ ((i >> 24) & 0xFF);
	}
}
