/*
 * Posts a device's id and version, along with phone number and MAC details, through
 * HttpHardwarePostThread. The reply is only checked to be a JSON object, and the result is an
 * empty Bundle.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonParser;

public class FirmwareSaveThread  extends HttpHardwarePostThread {
    public FirmwareSaveThread(Context context, Handler handler, String deviceId, String deviceVersion, String phoneNo, String deviceMac, String phoneMac, String serverUrl) {
        this.url = serverUrl;
        this.mContext = context;
        this.handler = handler;

        // The device id is sent under the form key sign and the version under info.
        requestMap.add(new Pair<String, String>("sign", deviceId));
        requestMap.add(new Pair<String, String>("info", deviceVersion));
        requestMap.add(new Pair<String, String>("phoneNo", phoneNo));
        requestMap.add(new Pair<String, String>("deviceMac", deviceMac));
        requestMap.add(new Pair<String, String>("phoneMac", phoneMac));
    }

    @Override
    public Bundle parserResponse(String result) {
        Bundle bundle = new Bundle();
        JsonParser parser = new JsonParser();
        // 只校验响应是否为 JSON 对象
        parser.parse(result).getAsJsonObject();

        // Because this Bundle is empty, a SUCCESS message carries no data, while a malformed or
        // non-object reply throws and the base thread sends CONNECTFAIL.
        return bundle;
    }
}
