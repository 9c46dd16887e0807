/*
 * Sends a POST to the given url with a phone number, the new password and an SMS code, and turns
 * the JSON reply into a Bundle holding "msg" and "success".
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.calterel.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ChangePasswordThread extends HttpPostThread{

	public  ChangePasswordThread(Context mContext,Handler handler,String username,String password,String code,String url){

	        this.url =url;
		    this.mContext=mContext;
		    this.handler=handler;
		    dialogStr1=null;
		    dialogStr2=mContext.getResources().getString(R.dimen.hint_alpha_material_dark);
			requestMap.add(new Pair<String, String>("username",username));//用户电话号码
		    requestMap.add(new Pair<String, String>("password",password));//用户修改后的密码
		    requestMap.add(new Pair<String, String>("code",code));//短信验证码
	     }
	@Override
	public Bundle parserResponse(String response) {
		 
	        Bundle result = new Bundle();
		  
	        // A body that is not a JSON object throws here, and a reply lacking "msg" or "success"
	        // makes get return null, so the next call throws.
	        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject(); 
			
	        result.putString("msg", jsonObject.get("msg").getAsString());
	        result.putBoolean("success",jsonObject.get("success").getAsBoolean());
	        
		    return result;
	}

}
