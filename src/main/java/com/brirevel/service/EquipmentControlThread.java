/*
 * Sends a GET through HttpGetThread1 with parameters copied from a caller's map, sets dialogStr2
 * to a "submitting, please wait" string, and reads success and msg back from the JSON reply.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Iterator;

public class EquipmentControlThread extends HttpGetThread1 {

	 public  EquipmentControlThread(Context mContext,HashMap<String, Object> hashMap,String url){
		  this.url = url;
		  this.mContext=mContext;
		  dialogStr1="";
		  dialogStr2="正在提交，请稍候...";
		  // Keys and values pass through toString, so a null value throws. HashMap has no fixed
		  // order, so the parameter order can differ between calls.
		  Iterator<?> keys = hashMap.keySet().iterator();
	        while(keys.hasNext()) {
	            Object key = keys.next();
	            Object aa=hashMap.get(key);
	            requestMap.add(new Pair<String, String>(key.toString(),aa.toString()));
	        }
	}
	@Override
	public Bundle parserResponse(String response) {
		 
	        Bundle result = new Bundle();
		  
	        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject(); 
			
	        result.putBoolean("success",jsonObject.get("success").getAsBoolean());//成功/失败
	        result.putString("msg", jsonObject.get("msg").getAsString());//返回提示的信息
	        
		    return result;
	}

}
