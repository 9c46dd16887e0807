/*
 * Posts a device id and version through HttpHardwarePostThread. The reply's msg and success, plus
 * four optional fields, are collected into the Bundle sent to the handler.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

// 设备固件线程
public class HardwareThread extends HttpHardwarePostThread {
	public HardwareThread(Context context, Handler handler, String deviceId, String deviceVersion, String serverUrl) {
        this.url = serverUrl;
        this.mContext = context;
        this.handler = handler;

        // The id is sent under the form key sign and the version under version.
        requestMap.add(new Pair<String, String>("sign", deviceId));
        requestMap.add(new Pair<String, String>("version", deviceVersion));
    }

    @Override
    public Bundle parserResponse(String result) {
        Bundle bundle = new Bundle();
        JsonParser parser = new JsonParser();
        JsonObject member = parser.parse(result).getAsJsonObject();

        bundle.putString("msg", member.get("msg").getAsString());
        bundle.putBoolean("success", member.get("success").getAsBoolean());
		
		// Each optional field is copied only when it is not JSON null, but its key must still be
		// present. A missing key makes get return null, and the isJsonNull call then throws, which
		// the base thread reports as CONNECTFAIL.
		if(!member.get("sign").isJsonNull())
			bundle.putString("sign", member.get("sign").getAsString());
		if(!member.get("version").isJsonNull())
			bundle.putString("version", member.get("version").getAsString());
		if(!member.get("url").isJsonNull())
			bundle.putString("url", member.get("url").getAsString());
		// getAsString also converts numeric JSON values, so size is always stored as a string.
		if(!member.get("size").isJsonNull())
			bundle.putString("size", member.get("size").getAsString());
	
		return bundle;
	}
}
