/*
 * Builds a delete request carrying one id field and copies the success flag and msg from the JSON
 * reply into a Bundle.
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
*
* 删除备份
*/
public class RestoreDeleteThread extends HttpGetThread
{
    public RestoreDeleteThread(Context mClientConnext, Handler handler,String id, String serviceArress)
    {
        super();
        this.url = serviceArress;
        this.handler = handler;
        this.mContext = mClientConnext;
        this.dialogStr1 = "";
        this.dialogStr2 = mContext.getResources().getString(R.dimen.hint_alpha_material_dark);
        requestMap.add(new Pair<String, String>("id", id));
    }
    
    @Override
    public Bundle parserResponse(String response)
    {
        Bundle bundle = new Bundle();
        JsonParser parse = new JsonParser();
        // A reply that is not a JSON object, or that lacks success or msg, throws here instead of
        // returning a partial Bundle.
        JsonObject jsonObject = parse.parse(response).getAsJsonObject();
        bundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
        bundle.putString("msg", jsonObject.get("msg").getAsString());

        return bundle;
    }

}
