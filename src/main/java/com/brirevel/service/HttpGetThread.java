/*
 * Base worker thread for one HTTP GET, whose subclasses supply url, handler, context, parameters
 * and parserResponse. doStart optionally shows a progress dialog and starts the thread. run builds
 * the request, executes it and parses a 200 reply on the background thread, then sends one Message
 * from its finally block. That Message's what is SUCCESS, FAIL, TIMEOUT or CONNECTFAIL, and it
 * carries the parsed Bundle only on success.
 */
package com.brirevel.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.http.conn.ConnectTimeoutException;

public abstract class HttpGetThread extends Thread {

	/**
	 * Codes placed in Message.what for the handler to switch on.
	 */
	final public static int SUCCESS = 1;
	final public static int TIMEOUT = 2;
	final public static int CONNECTFAIL = 3;
	final public static int FAIL = 4;
	/**
	 * In milliseconds: 30 s waiting for data and 20 s to open the connection.
	 */
	final private static int so_timeout = 30000;
	final private static int timeout = 20000;

	protected Context mContext;
	protected Handler handler = null;
	/**
	 * Path segments, used only when urlFlag is false.
	 */
	protected ArrayList<String> list;
	protected Boolean urlFlag = true;
	/**
	 * A list of pairs rather than a map keeps parameter order and allows repeated keys.
	 */
	protected List<Pair<String, String>> requestMap = null;
	protected String xmlOrJson = ".json";
	protected String dialogStr1 = null; // 提示框标题
	protected String dialogStr2 = null; // 提示框内容
	protected String url = null;

	/**
	 * When true, doStart shows the dialog and run or doStop dismisses it, so it must stay true
	 * between those calls.
	 */
	protected boolean dialogFlag = true;

	public HttpGetThread() {
		requestMap = new ArrayList<Pair<String, String>>();
		list = new ArrayList<String>();
	}

	public abstract Bundle parserResponse(String result);

	@Override
	public void run() {
		super.run();

		// The message is obtained before any work, so every outcome fills the same object, and
		// handler must already be set.
		Message msg = handler.obtainMessage();
		Bundle bundle;

		HttpClient httpClient = new HttpClient();

		int statusCode = 2000;
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, so_timeout); // so_timeout,
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, timeout); // timeout,

		GetMethod getMethod = null;

		
		// Query mode turns the pairs into an encoded query string in list order, so state=1,
		// pageSize=10 and pageNo=2 give ?state=1&pageSize=10&pageNo=2.
		if (urlFlag) {
			getMethod = new GetMethod(url);
			NameValuePair[] k_v = new NameValuePair[requestMap.size()];
			for (int i = 0; i < requestMap.size(); i++) {

				Pair<String, String> p = requestMap.get(i);

				String key = p.first;
				String val = p.second;
				Log.d("tt", "key=" + key + ";val=" + val);
				k_v[i] = new NameValuePair(key, val);
			}
			getMethod.setQueryString(k_v);
			getMethod.getParams().setContentCharset("utf-8");
		} else {
			// Path mode appends each item as a segment and then the suffix, so base u with items a
			// and b becomes u/a/b.json. The url field itself is overwritten.
			for (int i = 0; i < list.size(); i++) {
				url = url + "/" + list.get(i);
			}
			url = url + xmlOrJson;
			getMethod = new GetMethod(url);
		}

		System.out.println("URL-------" + url);

		try {
			Log.e("正在连接中", "---");
			statusCode = httpClient.executeMethod(getMethod);

			if (statusCode == HttpStatus.SC_OK) {
				String result = new String(getMethod.getResponseBody(), "utf-8");
				Log.e("响应内容", result);
				// Parsing runs on this worker thread, and any exception it throws falls to the
				// generic catch, so the handler sees CONNECTFAIL.
				bundle = parserResponse(result);
				msg.what = SUCCESS;
				msg.setData(bundle);
				Log.e("连接完成", "--");
			} else {
				// Any status other than 200 yields FAIL with no data Bundle.
				msg.what = FAIL;
				Log.e("连接失败", "--");
			}

		} catch (ConnectTimeoutException e) {
			msg.what = TIMEOUT;
			Log.e("连接超时", e.toString());
		} catch (Exception e2) {
			e2.printStackTrace();
			msg.what = CONNECTFAIL;
			Log.e("连接取消", e2.toString());
		} finally {

			// 释放连接

			getMethod.releaseConnection();
			// This runs in finally, so the dialog opened by doStart is closed whatever the
			// outcome.
			if (dialogFlag) {
				pdDialog.dismiss();
			}

			// Sent last, after the connection is released and the dialog dismissed.
			handler.sendMessage(msg);
			Log.e("连接", "结束");
		}

		// 线程已被中断时记录日志
		if (Thread.currentThread().isInterrupted()) {
			Log.d("tt", "thread is stop after parse");
			return;
		}

	}

	/**
	 * Creates and shows the dialog before starting the thread, so it must be called on the UI
	 * thread with a context that can host a dialog.
	 */
	public void doStart() {
		if (dialogFlag) {
			progressDialog(dialogStr1, dialogStr2);
		}
		start();
	}

	/**
	 * interrupt only sets the thread's flag, so a blocking request still completes and run still
	 * sends its message.
	 */
	public void doStop() {
		// 强制关闭dialog
		if (dialogFlag) {
			pdDialog.dismiss();
		}
		// 中断当前工作线程
		interrupt();
	}

	private ProgressDialog pdDialog = null;

	private void progressDialog(String msg1, String msg2) {

		// Kept in a field so run and doStop can dismiss the same dialog.
		pdDialog = new ProgressDialog(mContext);
		pdDialog.setTitle(msg1);
		pdDialog.setMessage(msg2);
		pdDialog.show();
	
	}
}
