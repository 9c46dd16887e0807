/*
 * Base worker thread for one form-encoded HTTP POST. Subclasses set url, handler and context and
 * add pairs to requestMap in their constructor, then doStart starts the thread. run sends the
 * pairs as a UTF-8 body, parses a 200 reply with the subclass's parserResponse and sends one
 * Message from its finally block, carrying the Bundle only on SUCCESS. No dialog is shown even
 * when dialogFlag is true.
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

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionParams;

/**
 * post方式，内容区 UTF-8编码
 */
public abstract class HttpHardwarePostThread extends Thread {

	/**
	 * Codes placed in Message.what for the handler to switch on.
	 */
	final public static int SUCCESS = 1;
	final public static int TIMEOUT = 2;
	final public static int CONNECTFAIL = 3;
	final public static int FAIL = 4;
	/**
	 * In milliseconds: 30 s waiting for data and 20 s to connect.
	 */
	final private static int so_timeout = 30000;
	final private static int timeout = 20000;

	protected Context mContext;
	protected Handler handler = null;
	/**
	 * Ordered form fields that subclass constructors fill before start.
	 */
	protected List<Pair<String, String>> requestMap = null;

	protected String dialogStr1 = null; // 提示框标题
	protected String dialogStr2 = null; // 提示框内容
	protected String url = null;

	protected boolean dialogFlag = true;

	public HttpHardwarePostThread() {
		requestMap = new ArrayList<Pair<String, String>>();
	}

	public abstract Bundle parserResponse(String result);

	@Override
	public void run() {
		super.run();

		// handler must be set before start, or this throws before any message exists and nothing
		// is sent.
		Message msg = handler.obtainMessage();
		Bundle bundle;

		HttpClient httpClient = new HttpClient();

		int statusCode = 2000;
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, so_timeout); // so_timeout,
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, timeout); // timeout,

		PostMethod postMethod = null;
		
 
		postMethod = new PostMethod(url);

		System.out.println("Post url--->" + url);

		// Fields keep list order in the body, so sign=A1 and version=2 become sign=A1&version=2.
		NameValuePair[] k_v = new NameValuePair[requestMap.size()];
		for (int i = 0; i < requestMap.size(); i++) {

			Pair<String, String> p = requestMap.get(i);

			String key = p.first;
			String val = p.second;
			Log.d("key-value", "key=" + key + ";val=" + val);
			
			k_v[i] = new NameValuePair(key, val);
		}
		
		
		
		// The header charset and content charset make non-ASCII form values be encoded as UTF-8.
		postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		postMethod.setRequestBody(k_v);
		postMethod.getParams().setContentCharset("utf-8");
    	
		try {
			Log.e("正在连接中", "---");
			
			statusCode = httpClient.executeMethod(postMethod);
			System.out.println("code:" + statusCode);
			// Only exactly 200 counts, and every other status gives FAIL with no Bundle.
			if (statusCode == 200) {
				
				String result = new String(postMethod.getResponseBody(), "utf-8");
				Log.e("响应内容", result);
				// A parsing exception skips the SUCCESS assignment and lands in the generic catch
				// as CONNECTFAIL.
				bundle = parserResponse(result);
				msg.what = SUCCESS;
				msg.setData(bundle);	
				Log.e("连接完成", "--");			
			} else {
				msg.what = FAIL;
				Log.e("连接失败", "--");
			}

		} catch (ConnectTimeoutException e) {
			// Raised when the 20 s connect limit passes.
			msg.what = TIMEOUT;
			Log.e("连接超时", e.toString());
		} catch (Exception e2) {
			e2.printStackTrace();
			msg.what = CONNECTFAIL;
			Log.e("连接取消", e2.toString());
		} finally {

			// 释放连接

			postMethod.releaseConnection();
			
			// Sending from finally means failures still reach the handler, after the connection is
			// released.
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
	 * dialogFlag is checked, but progressDialog shows nothing, so doStart needs no UI thread.
	 */
	public void doStart() {
		if (dialogFlag) {
			progressDialog(dialogStr1, dialogStr2);
		}
		start();
	}

	/**
	 * This only sets the flag, so an in-flight request still finishes and its message is still
	 * sent.
	 */
	public void doStop() {
		// 中断当前工作线程
		interrupt();
	}

	private ProgressDialog pdDialog = null;

	private void progressDialog(String msg1, String msg2) {
		// 不显示提示框
	}
}
