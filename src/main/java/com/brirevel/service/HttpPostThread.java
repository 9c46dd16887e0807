/*
 * Runs a form-encoded HTTP POST on a background thread and reports the outcome to a
 * caller-supplied Handler as a Message whose what is SUCCESS, FAIL, TIMEOUT or CONNECTFAIL. A
 * subclass sets url, handler, mContext, the dialog strings and requestMap before calling doStart.
 * doStart shows a ProgressDialog when dialogFlag is set and then starts the thread. run turns
 * requestMap into form fields and posts them as UTF-8. On status 200 it passes the body to the
 * subclass's parserResponse, and the returned Bundle becomes the message data.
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
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 通过HttpClient进行post连接
 * 
 */
public abstract class HttpPostThread extends Thread {

	/**
	 * 连接超时时间
	 */
	private static final int timeout = 20000;
	/**
	 * 读取超时时间
	 */
	private static final int so_timeout = 30000;
	/**
	 * 连接成功
	 */
	public static final int SUCCESS = 1;
	/**
	 * 因超时而连接失败
	 */
	public static final int TIMEOUT = 2;
	/**
	 * 因异常而连接失败
	 */
	public static final int CONNECTFAIL = 3;
	/**
	 * 连接失败
	 */
	public static final int FAIL = 4;

	/**
	 * 调用者提供
	 */
	protected Handler handler = null;
	/**
	 * 存放请求信息
	 */
	protected List<Pair<String, String>> requestMap = null; // key-value
	/**
	 * 加载框提示大字, 若无须大字提示,设置为null
	 */
	protected String dialogStr1 = null;
	/**
	 * 加载框提示小字, 若无须小字提示,设置为null
	 */
	protected String dialogStr2 = null;
	/**
	 * Server Address;
	 */
	protected String url = null;

	/**
	 * 资源上下文
	 */
	protected Context mContext;

	/**
	 * 是否显示加载框
	 */
	protected boolean dialogFlag = true;
	/**
	 * Created only by progressDialog, which doStart calls when dialogFlag is true. run and doStop
	 * dismiss it under the same flag, so they need doStart to have run with the flag unchanged.
	 */
	private ProgressDialog pdDialog = null;

	public HttpPostThread() {
		super();
		// An ordered list rather than a map, so keys may repeat and form fields are posted in
		// insertion order.
		requestMap = new ArrayList<Pair<String, String>>();
	}

	@Override
	public void run() {
		super.run();
		// Obtained from the caller's Handler so it is delivered on that Handler's thread. If
		// parserResponse throws, SUCCESS is never set and the generic catch reports CONNECTFAIL.
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		HttpClient httpClient = new HttpClient();
		// 设置http连接超时（如果超过20s没有连上服务器，则会抛出ConnectTimeoutException）
		httpClient.getParams().setIntParameter(
				"http.connection.timeout", timeout);
		// 设置读取数据超时(如果超过30s没有从服务器读取想要的数据时，抛出SocketTimeoutException)
		httpClient.getParams().setIntParameter(
				"http.socket.timeout", so_timeout);
		PostMethod postMethod = new PostMethod(url);
		System.out.println("Post url--->" + url);
		// Index i of the array mirrors list position i; for example, three pairs give a
		// three-field body in the same order.
		NameValuePair[] nameValuePair = new NameValuePair[requestMap.size()];
		for (int i = 0; i < requestMap.size(); i++) {
			Pair<String, String> tempPair = requestMap.get(i);
			String key = tempPair.first;
			String value = tempPair.second;
			Log.d("key-value", "key=" + key);
			nameValuePair[i] = new NameValuePair(key, value);
		}
		postMethod.setRequestHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		postMethod.setRequestBody(nameValuePair);
		postMethod.getParams().setContentCharset("utf-8");
		try {
			Log.e("\u6b63\u5728\u8fde\u63a5\u4e2d", "---");
			// A connect that takes longer than 20000 ms maps to TIMEOUT. A read stall longer than
			// 30000 ms throws a different exception, which the generic catch reports as
			// CONNECTFAIL, not TIMEOUT.
			int statusCode = httpClient.executeMethod(postMethod);
			System.out.println("code:" + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				String response = new String(postMethod.getResponseBody(),"utf-8");
				Log.e("\u54cd\u5e94\u5185\u5bb9", response);
				bundle = parserResponse(response);
				msg.what = SUCCESS;
				msg.setData(bundle);
				Log.e("\u8fde\u63a5\u5b8c\u6210", "--");
			} else {
				// Any status other than 200, including other 2xx codes, is reported as FAIL with
				// no data bundle.
				msg.what = FAIL;
				Log.e("\u8fde\u63a5\u5931\u8d25", "--");
			}
		} catch (ConnectTimeoutException e) {
			msg.what = TIMEOUT;
			Log.e("\u8fde\u63a5\u8d85\u65f6", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = CONNECTFAIL;
			Log.e("\u8fde\u63a5\u53d6\u6d88", e.toString());
		} finally {
			// 释放连接
			postMethod.releaseConnection();
			if (dialogFlag) {
				pdDialog.dismiss();
			}
		}
		// Sent only after the finally block has dismissed the dialog, so the handler receives the
		// result once the dialog is gone.
		handler.sendMessage(msg);
		Log.e("\u8fde\u63a5", "\u7ed3\u675f");
		// The interrupt flag is checked only after the message is sent, so doStop cannot suppress
		// a result; returning here ends the thread just as falling through would.
		if (Thread.currentThread().isInterrupted()) {
			Log.d("tt", "thread is stop after parse");
			return;
		}
	}

	/**
	 * 子类实现,解析服务器响应信息
	 * 
	 * @param response
	 * @return
	 */
	public abstract Bundle parserResponse(String response);

	/**
	 * 开启解析
	 */
	public void doStart() {
		if (dialogFlag) {
			progressDialog(dialogStr1, dialogStr2);
		}
		// A Thread may be started only once, so each request needs a new instance.
		this.start();
	}

	/**
	 * 停止解析
	 */
	public void doStop() {
		// Dismisses the dialog at once, but run looks at the interrupt flag only after sending its
		// message.
		if (dialogFlag) {
			pdDialog.dismiss();
		}
		this.interrupt();
	}

	private void progressDialog(String str1, String str2) {
		pdDialog = new ProgressDialog(mContext);
		pdDialog.setTitle(str1);
		pdDialog.setMessage(str2);
		pdDialog.show();
	}

}
