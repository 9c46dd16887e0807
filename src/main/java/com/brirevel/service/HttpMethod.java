/*
 * Static network helpers: a Commons HttpClient preset with the same 20 s connect and 30 s read
 * timeouts as the request threads, a connectivity check, and a shortcut that builds and shows a
 * ProgressDialog. None of them keeps state.
 */
package com.brirevel.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.params.HttpConnectionParams;

public class HttpMethod {

	/**
	 * In milliseconds: timeout bounds connection setup and so_timeout each wait for data.
	 */
	final public static int timeout = 20000;
	final public static int so_timeout = 30000;
	/**
	 * 创建设置好超时的 HttpClient
	 * 
	 * @return HttpClient
	 */
	public static HttpClient gethttpClient() {
		HttpClient httpClient = new HttpClient();
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				so_timeout); // so_timeout
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, timeout); // timeout

		return httpClient;
	}

	/**
	 * 检查当前网络是否可用
	 * 
	 * @return
	 */
	public static boolean hasInternet(Activity ac) {
		boolean flag = false;

		ConnectivityManager manager = (ConnectivityManager) ac
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = manager.getActiveNetworkInfo();

		// No active network gives null and so false, while both roaming and non-roaming
		// connections return true.
		if (info != null && info.isConnected()) {
			if (info.isRoaming()) {
				// 当前在漫游效果
				flag = true;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 创建并显示 progressDialog
	 * 
	 * @param context
	 * @param msg1 标题
	 * @param msg2 内容
	 */
	public static ProgressDialog newPdDialog(Context context, String msg1, String msg2) {

		// Must run on the UI thread with a context that can host a dialog, and the caller must
		// keep the returned dialog to dismiss it later.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(msg1);
		dialog.setMessage(msg2);
		dialog.show();
		return dialog;

	}

}
