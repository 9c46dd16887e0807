/*
 * Submits an update log with five form fields and returns an empty Bundle whatever the reply
 * contains.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonParser;

/**
*
* 提交更新日志
*/
public class UpdateLogThread extends HttpHardwarePostThread
{

    public UpdateLogThread(Context mClientConnext, Handler handler,
                           String appId,String info,String phoneNo,String deviceToken,String phoneMac, String serviceArress)
    {
        super();
        this.url = serviceArress;
        this.mContext = mClientConnext;
        this.handler = handler;
        requestMap.add(new Pair<String, String>("appId", appId));
        requestMap.add(new Pair<String, String>("info", info));
        requestMap.add(new Pair<String, String>("phoneNo", phoneNo));
        requestMap.add(new Pair<String, String>("deviceToken", deviceToken));
        requestMap.add(new Pair<String, String>("phoneMac", phoneMac));

    }
    
    @Override
    public Bundle parserResponse(String response)
    {
        Bundle bundle = new Bundle();
        JsonParser parse = new JsonParser();
        // The parse result is discarded: a reply that is not a JSON object throws, while any JSON
        // object yields an empty Bundle.
        parse.parse(response).getAsJsonObject();

        return bundle;
    }
}
