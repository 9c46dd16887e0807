/*
 * Builds a POST request that backs up a user's named selection of devices and scenes, then turns
 * the JSON reply into a Bundle holding a success flag and a message. The constructor fills the
 * inherited url, context, handler, dialog strings and requestMap, and parserResponse reads the
 * reply body.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.calterel.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class BackUpThread extends HttpPostThread{

	 public  BackUpThread(Context mContext,Handler handler,String userId,String backName,ArrayList<String> devices,ArrayList<String> scenes, String sceneDatas ,String url){
		     this.url =url;
			 this.mContext=mContext;
			 this.handler=handler;
			 dialogStr1="";
			 dialogStr2=mContext.getResources().getString(R.dimen.hint_alpha_material_dark);
			 requestMap.add(new Pair<String, String>("userId",userId));
			 requestMap.add(new Pair<String, String>("backName",backName));
			 
			 // Each device and each scene gets its own pair under the same key, so two devices
			 // give two "devices" entries rather than one joined value.
			 for(int i=0;i<devices.size();i++)
		     {
		    	 requestMap.add(new Pair<String, String>("devices",devices.get(i).toString()));
		     }
			 
			 for(int i=0;i<scenes.size();i++)
		     {
		    	 requestMap.add(new Pair<String, String>("scenes",scenes.get(i).toString()));
		     }
			 
			 // sceneDatas is added only when it has content, and a null argument throws here.
			 if (!sceneDatas.equals("")) {
				 requestMap.add(new Pair<String, String>("sceneDatas", sceneDatas));
			 }
	 }
	
	@Override
	public Bundle parserResponse(String response) {
		 
		        Bundle result = new Bundle();
			  
		        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject(); 
				
				result.putBoolean("success",jsonObject.get("success").getAsBoolean());
				
            	result.putString("msg", jsonObject.get("msg").getAsString());
            	
			    return result;
	}

}
