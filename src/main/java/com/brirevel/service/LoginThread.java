/*
 * Posts a login form and turns the JSON reply into a Bundle with msg and success, plus userId when
 * the reply gives a non-null value for it.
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
 * 登录
 *
 */
public class LoginThread extends HttpPostThread {
    /**
     * @param mContext
     * @param handler
     * @param phoneMac 当前手机的Mac地址
     */
    public LoginThread(Context mContext, Handler handler, String userName,
                       String password, String phoneMac, String serviceArress) {
        super();
        this.url = serviceArress;
        this.mContext = mContext;
        this.handler = handler;
        this.dialogStr1 = null;
        this.dialogStr2 = mContext.getResources().getString(
                R.dimen.hint_alpha_material_dark);

        // Added in this order, so the form body lists username, password and then phoneMac.
        requestMap.add(new Pair<String, String>("username", userName));
        requestMap.add(new Pair<String, String>("password", password));
        requestMap.add(new Pair<String, String>("phoneMac", phoneMac));
    }

    @Override
    public Bundle parserResponse(String response) {
        Bundle bundle = new Bundle();
        JsonParser parse = new JsonParser();
        JsonObject jsonObject = null;
        // A reply that is not a JSON object, or that lacks msg or success, throws here, and run
        // reports that as CONNECTFAIL.
        jsonObject = parse.parse(response).getAsJsonObject();
        bundle.putString("msg", jsonObject.get("msg").getAsString());
        bundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
        // The userId key must be present: a JSON null value is skipped, but a missing key throws a
        // NullPointerException.
        if (!jsonObject.get("userId").isJsonNull()) {
            bundle.putString("userId", jsonObject.get("userId").getAsString());
        }
        return bundle;
    }

}
