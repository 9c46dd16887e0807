/*
 * Sends a phone number and state as GET query parameters through HttpGetThread and hands the
 * server's msg and success fields back in a Bundle. That Bundle reaches the handler attached to
 * the SUCCESS message.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.calterel.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 获取注册码线程
 */
public class GetregisterThread extends HttpGetThread {


	public GetregisterThread(Context context, Handler handler, String phone, String status,String serverUrl) {

		this.url = serverUrl;
		this.mContext = context;
		this.handler = handler;
		this.dialogStr1 = null;
		this.dialogStr2 = context.getResources().getString(R.dimen.hint_alpha_material_dark);

		// The status argument goes out under the query key state, after phone.
		requestMap.add(new Pair<String, String>("phone", phone));
		requestMap.add(new Pair<String, String>("state", status));
	}

	@Override
	public Bundle parserResponse(String result) {

		Bundle bundle = new Bundle();

		JsonParser parser = new JsonParser();
		JsonObject member = parser.parse(result).getAsJsonObject();

		// A reply lacking msg or success throws here, which HttpGetThread turns into a CONNECTFAIL
		// message.
		bundle.putString("msg", member.get("msg").getAsString());
		bundle.putBoolean("success", member.get("success").getAsBoolean());
	
		return bundle;
	}

	
	
	

	
}
