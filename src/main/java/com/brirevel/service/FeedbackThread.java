/*
 * Prepares a POST request carrying arbitrary feedback fields and parses the server's success flag
 * and message from the reply into a Bundle.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.calterel.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * 意见反馈线程
 */
public class FeedbackThread extends HttpPostThread {

     
	public FeedbackThread(Context context, Handler handler, HashMap<String, Object> map, 
			String serverUrl) {
		
		this.url = serverUrl;
		this.handler = handler;
		this.mContext = context;
		this.dialogStr1 = "";
		this.dialogStr2 = context.getResources().getString(R.dimen.hint_alpha_material_dark);
		
		// Every entry is sent as a string pair via toString, in the map's iteration order, so a
		// null value throws here in the constructor, before any request exists.
		for (Object key : map.keySet()) 
		    requestMap.add(new Pair<String, String>(key.toString(), map.get(key).toString()));
		
	}

	@Override
	public Bundle parserResponse(String result) {

	    Bundle bundle = new Bundle();
	    
	    JsonParser parser = new JsonParser();
	    JsonObject member = parser.parse(result).getAsJsonObject();

		// Both fields are required, so a reply lacking either throws instead of returning a
		// Bundle.
		bundle.putBoolean("success", member.get("success").getAsBoolean());
		bundle.putString("msg", member.get("msg").getAsString());
		
	    return bundle;
	}

}
