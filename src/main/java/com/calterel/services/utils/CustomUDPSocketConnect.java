package com.calterel.services.utils;

import android.content.Context;

import com.brirevel.network.UDPSocketConnect;

/**
 * The app's plug listener: a UDPSocketConnect whose search packet is built by CTDO with the MAC
 * from NetworkUtil, the same MAC the app uses in its other plug commands.
 */
public class CustomUDPSocketConnect extends UDPSocketConnect {

	public CustomUDPSocketConnect(Context context) {
		super(context);
	}

	/**
	 * Each call builds a new packet with a new CTDO and a fresh MAC lookup.
	 */
	@Override
	protected byte[] getSearchPacket() {
		return new CTDO().SetFindSwitch(NetworkUtil.getMacAdress(context));
	}
}
