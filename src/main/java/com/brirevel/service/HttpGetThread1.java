/*
 * Builds and executes a GET request exactly like HttpGetThread, but reports nothing: no progress
 * dialog is shown and no handler message is sent. parserResponse is still called on a 200 reply,
 * so any effect a subclass needs must happen inside that method.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public abstract class HttpGetThread1 extends Thread {

	final public static int SUCCESS = 1;
	final public static int TIMEOUT = 2;
	final public static int CONNECTFAIL = 3;
	final public static int FAIL = 4;
	final private static int so_timeout = 30000;
	final private static int timeout = 20000;

	protected Context mContext;
	protected Handler handler = null;
	protected ArrayList<String> list;
	protected Boolean urlFlag = true;
	protected List<Pair<String, String>> requestMap = null;
	protected String xmlOrJson = ".json";
	protected String dialogStr1 = null;
	protected String dialogStr2 = null;
	protected String url = null;

	protected boolean dialogFlag = true;


	/**
	 * Both collections start empty so subclass constructors can add to them directly.
	 */
	public HttpGetThread1() {
		requestMap = new ArrayList<Pair<String, String>>();
		list = new ArrayList<String>();
	}

	public abstract Bundle parserResponse(String result);

	@Override
	public void run() {
		super.run();

		Bundle bundle;

		HttpClient httpClient = new HttpClient();

		int statusCode = 2000;
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.SO_TIMEOUT, so_timeout); // so_timeout,
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, timeout); // timeout,

		GetMethod getMethod = null;

		// Query mode encodes requestMap pairs in list order, so phone=1 and state=2 give
		// ?phone=1&state=2.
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
			// Path mode rewrites url itself, so base u with segment a becomes u/a.json.
			for (int i = 0; i < list.size(); i++) {
				url = url + "/" + list.get(i);
			}
			url = url + xmlOrJson;
			getMethod = new GetMethod(url);
		}

		System.out.println("URL-------" + url);

		try {
			Log.e("正在连接中", "---");
			// Blocks for up to 20 s to connect and 30 s per read.
			statusCode = httpClient.executeMethod(getMethod);

			if (statusCode == HttpStatus.SC_OK) {
				String result = new String(getMethod.getResponseBody(), "utf-8");
				// The Bundle is held only in this local, so parserResponse's own side effects are
				// the only outcome.
				bundle = parserResponse(result);
			}

		} catch (ConnectTimeoutException e) {
		} catch (Exception e2) {
			// Any failure, including a parsing exception, is only printed, so callers get no
			// signal of it.
			e2.printStackTrace();
		} finally {

			// 释放连接

			getMethod.releaseConnection();
		}

		// 线程已被中断时记录日志
		if (Thread.currentThread().isInterrupted()) {
			Log.d("tt", "thread is stop after parse");
			return;
		}

	}

	/**
	 * Starts the thread with no dialog, so it can be called from any thread.
	 */
	public void doStart() {
		start();
	}

	/**
	 * This only sets the interrupt flag, and an in-flight request runs to the end.
	 */
	public void doStop() {
		interrupt();
	}


}
