/*
 * Requests one page of FAQ entries by HTTP GET and turns the JSON reply into a Bundle. The
 * constructor fills the inherited url, handler, context and dialog text and queues three query
 * parameters. HttpGetThread's run sends them and, on a 200 reply, calls parserResponse on the
 * worker thread, then delivers the Bundle to the handler with a SUCCESS message.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.calterel.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 常见问题列表线程
 */
public class FAQListThread extends HttpGetThread{

	
	public FAQListThread(Context context, Handler handler, String state, String pageSize, String pageNo, String serverUrl) {
		
		this.url = serverUrl;
		this.mContext = context;
		this.handler = handler;
		this.dialogStr1 = "";
		this.dialogStr2 = context.getResources().getString(R.dimen.hint_alpha_material_dark);
		
		// Pairs reach the query string in this order, and the paging numbers travel as strings.
		requestMap.add(new Pair<String, String>("state", state));
		requestMap.add(new Pair<String, String>("pageSize", pageSize));
		requestMap.add(new Pair<String, String>("pageNo", pageNo));
	}

	@Override
	public Bundle parserResponse(String result) {
		
	    JsonArray jsona = null;//非JsonArray 时列表为空  
	    ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	    Map<String, Object> itemMap = null;
	    
	    Bundle bundle = new Bundle();
	    
	    JsonParser parser = new JsonParser();
	    JsonObject member = parser.parse(result).getAsJsonObject();
	    
	    // These three fields are read unconditionally, so a reply missing any of them throws and
	    // HttpGetThread reports CONNECTFAIL instead of SUCCESS.
	    int pageno = member.get("pageNo").getAsInt();
	    int pagesize = member.get("pageSize").getAsInt();
	    int totalCount = member.get("totalCount").getAsInt();
	    
	    
	    // A missing list field, which makes get return null, or a non-array one, lands here and is
	    // treated as an empty page rather than an error.
	    try {
	    	jsona = member.get("list").getAsJsonArray();
	    } catch(Exception e) {
	    	jsona = null;
	    }
	    if (jsona != null && jsona.size() > 0) {
			for(int i=0; i < jsona.size(); ++i){
				// Each entry becomes a fresh map holding only title and solve, so two entries give
				// a list of two maps.
				itemMap = new HashMap<String, Object>();
				JsonObject j = jsona.get(i).getAsJsonObject();
				itemMap.put("title", j.get("title").getAsString());
				itemMap.put("solve", j.get("solve").getAsString());
				
				list.add(itemMap);
			}
	    }
	    
	    bundle.putInt("pageNo", pageno);
	    bundle.putInt("pageSize", pagesize);
	    bundle.putInt("totalCount", totalCount);
	    // The list is always put, possibly empty, so receivers can read it without a null check.
	    bundle.putSerializable("list", list);

		return bundle;
		
	}
	
	
}
