/*
 * Posts a registration form built from a caller's map and puts the success flag and msg from the
 * JSON reply into a Bundle.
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
import java.util.Iterator;
import java.util.Set;

/**
 *
 * 注册功能类
 */
public class RegisterThread extends HttpPostThread {

	/**
	 * 用于提供上下文、handler，便于构造HttpPostThread
	 *
	 * @param mClientConnext
	 *            上下文实例
	 * @param handler
	 *            获取handler
	 * @param requestMap
	 *            以键值对形式存放的上下行信息
	 */
	public RegisterThread(Context mClientConnext, Handler handler,
			HashMap<String, Object> requestMap, String serviceArress) {
		super();
		this.url = serviceArress;
		this.handler = handler;
		this.mContext = mClientConnext;
		this.dialogStr1 = "";
		this.dialogStr2 = mContext.getResources().getString(
				R.dimen.hint_alpha_material_dark);
		// The unqualified requestMap is the HashMap parameter, whose iteration order is
		// unspecified, so the field order may differ from insertion order. Each key and value is
		// converted with toString, so a null value throws here, in the constructor.
		Set<String> keySet = requestMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			Object val = requestMap.get(key);
			this.requestMap.add(new Pair<String, String>(key.toString(), val
					.toString()));
		}
	}

	/*
	 * 注册用于解析服务器返回的信息,分为注册成功和失败；若失败,则同时携带失败信息
	 */
	@Override
	public Bundle parserResponse(String response) {
		Bundle bundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// 判定是否注册成功
		boolean isRegSuccess = jsonObject.get("success").getAsBoolean();
		bundle.putBoolean("success", isRegSuccess);
		bundle.putString("msg", jsonObject.get("msg").getAsString());
		return bundle;
	}
}
