/*
 * Keeps one app-wide client for a framed TCP protocol and a TCP-based APK updater. Callers set up
 * to three server addresses (communication server, gateway, standby gateway) plus login and
 * heartbeat commands, then flip setNetWorking(true). From there, connection callbacks drive a
 * failover chain: service to gateway to standby, then back to the start. Incoming bytes are
 * reassembled into length-prefixed frames in getObjectByBytes and posted to handler1, which routes
 * them by first byte. The download half streams an APK into external storage, shows progress in a
 * notification, runs a watchdog thread for stalls, and launches the installer when the byte count
 * matches the expected size.
 */
package com.brirevel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.WindowManager;

import com.calterel.R;
import com.brirevel.network.RemoteUser;
import com.brirevel.network.TCPSocketDataCallback;
import com.brirevel.network.TCPSocketConnectRunner;
import com.brirevel.network.TDO;
import com.brirevel.network.TimeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered as the Application, so onCreate runs before any component; all connection state lives
 * in plain fields shared across the socket, worker and main threads without locking.
 */
public class CrashApplication extends Application {

	private CrashApplication app;

	/**
	 * Set in onCreate; getInstance returns null until the framework has created the application.
	 */
	private static CrashApplication instance;

	/**
	 * Heartbeat interval in seconds; sendHeart multiplies it by 1000, so the default 2 gives a
	 * 2000 ms pause between heartbeats.
	 */
	private double delay = 2;

	/**
	 * Becomes true on the first bytes from any server (TCPCallback.tcp_receive), which ends the
	 * login retry loop and keeps the heartbeat loop running.
	 */
	private boolean isLogin = false;

	private long sessionId;

	private TCPSeviceCallback tcpSeviceCallback;

	private Activity activity;

	/**
	 * Guards loginSevice: no connection attempt starts unless this is true, and only setNetWorking
	 * and startLoginSevice change it.
	 */
	private boolean isNetWorking = false;

	private String seviceIp, gatewayIp, standbyGatewayIp;
	
	private int sevicePort, gatewayPort, standbyGatewayPort;

	/**
	 * One worker thread per server, keyed by SEVICE, GATEWAYSEVICE or STANDBYGATEWAYSEVICE; a null
	 * entry is what allows a new thread to be started for that server, so closeThread must remove
	 * the key.
	 */
	private HashMap<String, Thread> threadMap = new HashMap<String, Thread>();
	
	private TCPSocketConnectRunner

	/**
	 * 通信服务器
	 */
	seviceConn,
	/**
	 * 网关服务器
	 */
	gatewaySeviceConn,
	/**
	 * 备用网关服务器
	 */
	standbyGatewaySeviceConn,
	/**
	 * apk文件下载连接
	 */
	apkdownloadConnect;

	/**
	 * The three *_CONN flags record which runner last reported success; sendCMD writes to the
	 * first true one in service, gateway, standby order.
	 */
	private boolean SEVICE_CONN = false, GATEWAY_CONN = false,
			STANDYGATEWAY_CONN = false, isOnlydown = true, isClickdown = true;

	/**
	 * Time of the last APK data chunk, read by TimeThread to detect a download that has been
	 * silent for over 30 seconds.
	 */
	private Long tcpreceivetime;

	private final String SEVICE = "SEVICE", GATEWAYSEVICE = "GATEWAYSEVICE",
			STANDBYGATEWAYSEVICE = "STANDYGATEWAYSEVICE";

	private final int SEVICE_TYPE = 0, GATWAY_TYPE = 1, STANDYGATWAY_TYPE = 2;

	/**
	 * Wait per login attempt in milliseconds; sendLoginCMD sleeps timeout + 100 between tries,
	 * 4100 ms by default.
	 */
	private long timeout = 4 * 1000l;// 发送登录命令超时时间

	private byte[] loginCMD, heartCMD, cmd;

	/**
	 * Keeps sendHeart from starting a second heartbeat thread while one is still looping.
	 */
	private Boolean heartSending = false;

	private NotificationManager mNotification;

	private Notification notification1;

	/**
	 * id is the notification id for the current download; TCPdownBagSize is the expected APK size
	 * in bytes, compared against the file length to decide completion.
	 */
	private int id, TCPdownBagSize;

	private long apktime, resettime;

	/**
	 * Unconsumed tail of the receive stream, carried into the next getObjectByBytes call so a
	 * frame split across reads is rebuilt.
	 */
	private byte[] left = new byte[0];

	private String tcpDownApkTime, TCPFileURL;

	private File apkfile;

	private PendingIntent contentIntent = null;

	private boolean apkdowntimeflag;

	private Thread downloadThread;

	private TimeThread timethread;

	/**
	 * The dialogShow* fields remember the last download request so a timeout, disconnect or the
	 * retry dialog can restart it with the same address and command.
	 */
	private String time, dialogShowIP;
	private int dialogShowPort;
	private byte[] dialogShowCMD;
	private AlertDialog ProgressDialog;

	public static CrashApplication getInstance() {
		return instance;
	}

	public int getTCPdownBagSize() {
		return TCPdownBagSize;
	}

	public void setTCPdownBagSize(int TCPdownBagSize) {
		this.TCPdownBagSize = TCPdownBagSize;
	}

	public void setApkDownTime(String time) {
		this.time = time;
	}

	public String getApkDownTime() {
		return time;
	}

	public void setProgressAlertDialog(AlertDialog progressDialog) {
		this.ProgressDialog = progressDialog;
	}

	public AlertDialog getProgressAlertDialog() {
		return ProgressDialog;
	}

	public void setOnlydown(boolean isOnlydown) {
		this.isOnlydown = isOnlydown;
	}

	public boolean getOnlydown() {
		return isOnlydown;
	}

	public void setClickdown(boolean isClickdown) {
		this.isClickdown = isClickdown;
	}

	public boolean getClickdown() {
		return isClickdown;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The crash handler is installed first, so failures during the rest of startup are already
		// covered.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		app = this;
		instance = this;
		mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A single Notification object is reused for every progress update; TCPDown refreshes its
		// text and reposts it under id.
		notification1 = new Notification();
		notification1.icon = android.R.drawable.stat_notify_chat;
		String ticker = getResources().getString(R.string.Filedownload);
		long when = System.currentTimeMillis();
		notification1.icon = android.R.drawable.stat_notify_chat;
		notification1.tickerText = ticker;
		notification1.when = when;
	}

	/**
	 * Logs each empty address separately, but gives up only when all three are empty, clearing
	 * isNetWorking so a later setNetWorking(true) can try again.
	 */
	private void startLoginSevice() {
		if (seviceIp == null || "".equals(seviceIp)) {
			Log.e("ico_MyApplication_startLoginSevice", "seviceIp为空");
		}
		if (gatewayIp == null || "".equals(gatewayIp)) {
			Log.e("ico_MyApplication_startLoginSevice", "gatewayIp为空");
		}
		if (standbyGatewayIp == null || "".equals(standbyGatewayIp)) {
			Log.e("ico_MyApplication_startLoginSevice", "standbyGatewayIp为空");
		}
		if ((seviceIp == null || "".equals(seviceIp))
				&& (gatewayIp == null || "".equals(gatewayIp))
				&& (standbyGatewayIp == null || "".equals(standbyGatewayIp))) {
			isNetWorking = false;
			return;
		}
		loginSevice();
	}

	/**
	 * Starts the first step of the failover chain: the communication server if its IP is set,
	 * otherwise the gateway directly. The standby gateway is reached only through timeout and
	 * handler callbacks.
	 */
	private void loginSevice() {
		Log.i("ico_MyApplication_loginSevice", "开始连接流程！");
		if (!isNetWorking || isLogin)
			return;
		if (seviceIp != null && !"".equals(seviceIp)) {
			// The map check stops a second connect thread for the same server while one is still
			// registered.
			if (threadMap.get(SEVICE) == null) {
				Log.i("ico_MyApplication_loginSevice", "1.正在与通信服务器连接！");
				threadMap.put(SEVICE, new Thread(seviceConn));
				threadMap.get(SEVICE).start();
			}
		} else {
			Log.i("ico_MyApplication_loginSevice",
					"1.1通信服务器ip为空，正在连接网关服务器！");
			if (!SEVICE_CONN && gatewayIp != null && !"".equals(gatewayIp)
					&& threadMap.get(GATEWAYSEVICE) == null) {
				threadMap.put(GATEWAYSEVICE, new Thread(gatewaySeviceConn));
				threadMap.get(GATEWAYSEVICE).start();
			}
		}
	}

	/**
	 * Despite the name this only configures the runner's address; the connect thread itself is
	 * started later by loginSevice or a failover callback.
	 */
	private void loginSeviceByIpAndPort(String ip, int port,
			TCPSocketConnectRunner tCPSocketConnect) {
		Log.i("ico_MyApplication_loginSeviceByIpAndPort", "现在连接的ip为："
				+ ip + ",端口为：" + port);
		// A null IP or port 0 means the server is not configured, so the runner keeps whatever
		// address it had.
		if (ip == null || port == 0) {
			return;
		}
		startConnect(ip, port, tCPSocketConnect);
	}

	// 发送登录命令
	private void sendLoginCMD() {
		// Runs on its own thread because it sleeps between attempts. The login command is sent at
		// most twice: at start and after one wait. After the second wait, the still-connected
		// server is dropped and its type is posted to handler, which tries the next server. With
		// the default timeout this gives up after about 8.2 seconds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				while (!isLogin) {
					// Each pass after the first sleeps first, then rechecks isLogin so a reply
					// during the wait ends the loop without sending again.
					if (i > 0) {
						delay(timeout + 100);
						if (isLogin)
							return;
					}
					if (i > 1) {
						if (!isLogin) {
							if (SEVICE_CONN) {
								closeThread(SEVICE);
								// Posting to handler lets the next connect attempt run on the
								// handler's thread instead of this sleeping worker.
								handler.sendEmptyMessage(SEVICE_TYPE);
							} else if (GATEWAY_CONN) {
								closeThread(GATEWAYSEVICE);
								handler.sendEmptyMessage(GATWAY_TYPE);
							} else if (STANDYGATEWAY_CONN) {
								closeThread(STANDBYGATEWAYSEVICE);
								handler.sendEmptyMessage(STANDYGATWAY_TYPE);
							}
						}
						return;
					}
					i++;
					// Without a login command there is nothing to wait for, so the loop ends and
					// no failover is triggered.
					if (loginCMD == null) {
						Log.e("ico_MyApplication_sendLoginCMD", "登录指令为空！");
						return;
					}
					Log.i("ico_MyApplication_sendLoginCMD", "发送登录指令！");
					sendCMD(loginCMD);
				}
			}
		}).start();
	}

	private void startConnect(String ip, int port,
			TCPSocketConnectRunner tCPSocketConnect) {
		if (ip == null || port == 0) {
			Log.e("ico_MyApplication_startConnect", "ip或port未设置！");
			return;
		}
		tCPSocketConnect.setAddress(ip, port);
	}

	/**
	 * Blocking sleep on the calling thread; an interrupt is only logged, so the caller keeps going
	 * early.
	 */
	private void delay(long ms) {
		Log.e("ico_MyApplication_delay", "延迟" + ms + "毫秒");
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ip must be non-null because ip.equals is called before any check. A changed address gets a
	 * fresh runner with its own callbacks. The first call only records the values. Later changes
	 * reset login and disconnect every connected runner, so the failover chain reconnects to the
	 * new address.
	 */
	public void setSeviceIpAndPort(String ip, int port) {
		Log.w("ico_MyApplication_setSeviceIpAndPort", "seviceIp:" + seviceIp
				+ "\n" + "sevicePort:" + sevicePort);
		Log.w("ico_MyApplication_setSeviceIpAndPort", "_seviceIp:" + ip + "\n"
				+ "_sevicePort:" + port);
		// The runner in use before a change; it is closed below, once the new one is in place.
		TCPSocketConnectRunner oldSeviceConn = seviceConn;
		// Comparing against the stored values before they are overwritten below is what detects
		// the change; swapping the order would never build a new runner.
		if (!ip.equals(seviceIp) || sevicePort != port) {
			seviceConn = new TCPSocketConnectRunner(new TCPCallback(SEVICE_TYPE),
					new TimeoutCallback(SEVICE_TYPE), new Handler(),
					getApplicationContext());
			loginSeviceByIpAndPort(ip, port, seviceConn);
		}
		// First configuration: nothing was connected under an old address, so there is nothing to
		// tear down.
		if (seviceIp == null || sevicePort == 0) {
			this.seviceIp = ip;
			this.sevicePort = port;
			return;
		}
		if (!seviceIp.equals(ip) || sevicePort != port) {
			Log.e("ico_MyApplication_setSeviceIpAndPort", "通信服务器ip或端口更改！");
			this.seviceIp = ip;
			this.sevicePort = port;
			Log.i("ico_MyApplication_sendCMD", "SEVICE_CONN:" + SEVICE_CONN
					+ ",GATEWAY_CONN:" + GATEWAY_CONN + ",STANDYGATEWAY_CONN:"
					+ STANDYGATEWAY_CONN);
			isLogin = false;
			// The old runner owns the live socket; the new one has not connected yet, so
			// disconnecting it would leave the old connection open.
			if (SEVICE_CONN && oldSeviceConn != null) {
				oldSeviceConn.disconnect();
			}
			if (GATEWAY_CONN) {
				gatewaySeviceConn.disconnect();
			}
			if (STANDYGATEWAY_CONN) {
				standbyGatewaySeviceConn.disconnect();
			}
		}
	}

	/**
	 * Unlike the service setter, this always stores the new values and never disconnects a live
	 * gateway connection; only the runner is replaced when the address differs.
	 */
	public void setGatewayIpAndPort(String ip, int port) {
		if (!ip.equals(gatewayIp) || gatewayPort != port) {
			gatewaySeviceConn = new TCPSocketConnectRunner(new TCPCallback(
					GATWAY_TYPE), new TimeoutCallback(GATWAY_TYPE),
					new Handler(), getApplicationContext());
			loginSeviceByIpAndPort(ip, port, gatewaySeviceConn);
		}
		this.gatewayIp = ip;
		this.gatewayPort = port;
	}

	public void setStandbyGatewayIpAndPort(String ip, int port) {
		if (!ip.equals(standbyGatewayIp) || standbyGatewayPort != port) {
			standbyGatewaySeviceConn = new TCPSocketConnectRunner(new TCPCallback(
					STANDYGATWAY_TYPE), new TimeoutCallback(STANDYGATWAY_TYPE),
					new Handler(), getApplicationContext());
			loginSeviceByIpAndPort(ip, port, standbyGatewaySeviceConn);
		}
		this.standbyGatewayIp = ip;
		this.standbyGatewayPort = port;
	}

	/**
	 * The loop runs only while isLogin is true, so it must be called after login succeeds and must
	 * be called again after any re-login. With delay 2 a heartbeat goes out every 2000 ms; a
	 * missing heartbeat command is polled every 300 ms instead of ending the loop.
	 */
	public void sendHeart() {
		if (heartSending) {
			Log.e("MyApplication", "心跳正在发送！");
			return;
		}
		heartSending = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e("MyApplication", "心跳开始！");
				while (isLogin) {
					if (heartCMD == null) {
						Log.e("MyApplication", "心跳为空！");
						delay(300);
						continue;
					}
					sendCMD(heartCMD);
					delay((long) (delay * 1000));
				}
				// Cleared only after the loop ends, so a sendHeart call during a live session
				// returns early.
				heartSending = false;
				Log.e("MyApplication", "发送心跳包停止！");
			}
		}).start();
	}

	/**
	 * Routes to the highest-priority connected server. If none is marked connected the command is
	 * dropped with a log, not queued.
	 */
	public void sendCMD(byte[] CMD) {
		if (CMD == null) {
			Log.e("ico_MyApplication_sendCMD", "所发送的指令为空！");
			return;
		}

		Log.i("ico_MyApplication_sendCMD", "SEVICE_CONN:" + SEVICE_CONN
				+ ",GATEWAY_CONN:" + GATEWAY_CONN + ",STANDYGATEWAY_CONN:"
				+ STANDYGATEWAY_CONN);
		if (SEVICE_CONN) {
			Log.i("ico_MyApplication_sendCMD", "向seviceConn发送指令！length-"
					+ CMD.length);
			seviceConn.write(CMD);
		} else if (GATEWAY_CONN) {
			Log.i("ico_MyApplication_sendCMD",
					"向gatewaySeviceConn发送指令！length-" + CMD.length);
			gatewaySeviceConn.write(CMD);
		} else if (STANDYGATEWAY_CONN) {
			Log.i("ico_MyApplication_sendCMD",
					"向standbyGatewaySeviceConn发送指令！length-" + CMD.length);
			standbyGatewaySeviceConn.write(CMD);
		} else {
			Log.e("ico_MyApplication_sendCMD", "与服务器连接失败，没有发送该指令！");
		}
	}

	/**
	 * Clears the connection flag first so sendCMD stops choosing this runner. It waits 20 ms
	 * before interrupting the worker, then removes the map entry so a later attempt may start a
	 * new thread. If the sleep itself is interrupted, the thread is not interrupted and the entry
	 * stays in the map.
	 */
	public void closeThread(String threadType) {
		Log.e("ico_MyApplication_closeThread", "进入closeThread");
		if (SEVICE.equals(threadType)) {
			SEVICE_CONN = false;
		} else if (GATEWAYSEVICE.equals(threadType)) {
			GATEWAY_CONN = false;
		} else if (STANDBYGATEWAYSEVICE.equals(threadType)) {
			STANDYGATEWAY_CONN = false;
		}
		try {
			Thread thread = threadMap.get(threadType);
			if (thread != null) {
				Thread.sleep(20);
				thread.interrupt();
			}
			threadMap.remove(threadType);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric string, and that exception
	 * reaches the caller.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = Long.parseLong(sessionId);
	}

	public byte[] getLoginCMD() {
		return loginCMD;
	}

	public void setLoginCMD(byte[] loginCMD) {
		this.loginCMD = loginCMD;
	}

	public byte[] getHeartCMD() {
		return heartCMD;
	}

	public void setHeartCMD(byte[] heartCMD) {
		this.heartCMD = heartCMD;
	}

	public double getDelay() {
		return delay;
	}

	public void setDelay(double delay) {
		this.delay = delay;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public TCPSeviceCallback getTcpSeviceCallback() {
		return tcpSeviceCallback;
	}

	public void setTcpSeviceCallback(TCPSeviceCallback tcpSeviceCallback) {
		this.tcpSeviceCallback = tcpSeviceCallback;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isNetWorking() {
		return isNetWorking;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * activity must be non-null, since its class name is logged; it is also the context for
	 * BufferNew and the retry dialog.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		Log.i("ico_MyApplication_setActivity", activity.getClass()
				.getSimpleName());
	}

	/**
	 * Acts only on a change of state. Going online starts the login flow; going offline
	 * disconnects and deregisters only the runners that report a live connection, then clears the
	 * login.
	 */
	public void setNetWorking(boolean isNetWorking) {
		if (this.isNetWorking == isNetWorking) {
			return;
		}
		if (!this.isNetWorking && isNetWorking) {
			Log.i("ico_MyApplication_setNetWorking", "连接");
			this.isNetWorking = isNetWorking;
			startLoginSevice();
		} else if (this.isNetWorking && !isNetWorking) {
			Log.i("ico_MyApplication_setNetWorking", "断网！");
			this.isNetWorking = isNetWorking;
			if (seviceConn != null && seviceConn.getconnect()) {
				seviceConn.disconnect();
				closeThread(SEVICE);
			}
			if (gatewaySeviceConn != null && gatewaySeviceConn.getconnect()) {
				gatewaySeviceConn.disconnect();
				closeThread(GATEWAYSEVICE);
			}
			if (standbyGatewaySeviceConn != null
					&& standbyGatewaySeviceConn.getconnect()) {
				standbyGatewaySeviceConn.disconnect();
				closeThread(STANDBYGATEWAYSEVICE);
			}
			isLogin = false;
		}
	}

	/**
	 * Reassembles frames from a byte stream. A frame has an eight-byte marker at offsets 20 to 27
	 * and a little-endian 16-bit total length at offsets 36 and 37. Anything shorter than 44
	 * bytes, or shorter than its declared length, is kept in left for the next call. A bad marker
	 * throws away everything buffered.
	 */
	public void getObjectByBytes(byte[] bufferReceive) {
		Log.i("ico_MyApplication_getObjectByBytes", "进入getObjectByBytes,buffer长度："
				+ bufferReceive.length + ",left长度：" + left.length);
		// Prepends the leftover from earlier reads: a 20-byte tail plus a 30-byte read gives one
		// 50-byte buffer.
		if (left != null && left.length > 0) {
			byte[] newBuffer = new byte[left.length + bufferReceive.length];
			for (int i = 0; i < left.length; i++) {
				newBuffer[i] = left[i];
			}
			for (int i = 0; i < bufferReceive.length; i++) {
				newBuffer[left.length + i] = bufferReceive[i];
			}
			bufferReceive = newBuffer;
		}
		int bufferLength = bufferReceive.length;
		// 下标为20到27为l\\l\l\l
		if (bufferLength < 38) {
			left = bufferReceive;
			return;
		}
		if (bufferReceive[20] != 0x6c || bufferReceive[21] != 0x5c
				|| bufferReceive[22] != 0x5c || bufferReceive[23] != 0x6c
				|| bufferReceive[24] != 0x5c || bufferReceive[25] != 0x6c
				|| bufferReceive[26] != 0x5c || bufferReceive[27] != 0x6c) {
			// On a marker mismatch there is no way to find the next frame start, so the buffer is
			// cleared and the bytes are lost.
			left = new byte[0];
			return;
		}
		byte[] byteTmp = new byte[2];
		byteTmp[0] = bufferReceive[36];
		byteTmp[1] = bufferReceive[37];
		int cmdLen = 0;
		// Byte 36 is the low byte: bytes 0x30, 0x01 give 0x30 + (0x01 << 8) = 304.
		for (int i = 0; i < byteTmp.length; i++) {
			int shift = 8 * i;
			cmdLen += (byteTmp[i] & 0xff) << shift;
		}
		Log.i("ico_MyApplication_getObjectByBytes", "cmdLen:" + cmdLen);
		if (bufferReceive.length < 44) {
			left = bufferReceive;
			return;
		}
		if (cmdLen > bufferReceive.length) {
			left = bufferReceive;
			return;
		}
		// The declared length counts from offset 0, so the copied frame includes its header;
		// handler1 reads the function id from byte 0.
		byte[] newbuffer = new byte[cmdLen];
		for (int i = 0; i < newbuffer.length; i++) {
			newbuffer[i] = bufferReceive[i];
		}
		
		Bundle bundle = new Bundle();
		bundle.putByteArray("buffer", newbuffer);

		Message msg = new Message();
		msg.setData(bundle);
		msg.what = 0;
		if (handler1 != null) {
			handler1.sendMessage(msg);
		}
		
		Log.i("ico_MyApplication_getObjectByBytes", "向handler1发buffer,buffer长度："
				+ cmdLen);
		// Example: a 100-byte buffer with cmdLen 60 posts 60 bytes and keeps 40. The recursive
		// call with an empty array rechecks those 40; they are under 44, so they wait in left.
		left = new byte[bufferReceive.length - cmdLen];
		if (left.length > 0) {
			for (int i = 0; i < left.length; i++) {
				left[i] = bufferReceive[cmdLen + i];
			}
			getObjectByBytes(new byte[0]);
		}
	}

	/**
	 * Created while the Application is built, so frames are handled on the main thread even though
	 * getObjectByBytes runs on socket threads.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				byte[] buffer = bundle.getByteArray("buffer");
				// Every frame is dropped while no callback is set, including the 0x02 frames that
				// BufferNew would handle.
				if (tcpSeviceCallback == null) {
					Log.e("ico_MyApplication_handler1",
							"tcpSeviceCallback未设置,如需处理返回数据，请设置！");
					return;
				}
				try {
					byte functionId = buffer[0];
					// First byte 0x02 goes to BufferNew; 0x00 and 0x01 go to the registered
					// callback; any other value is ignored.
					if (functionId == (byte) 0x02) {
						new BufferNew(activity).getObjectByBytes(buffer);
					}else if (functionId == (byte) 0x00 || functionId == (byte) 0x01) {
						tcpSeviceCallback.TCPSevice_receive(buffer);
					}
				} catch (Exception e) {
					Log.e("ico_MyApplication_TCPCallback_tcp_receive", "解析数据异常！");
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives failover requests from sendLoginCMD: a failed service login tries the gateway, a
	 * failed gateway tries the standby, and a failed standby restarts the whole chain through
	 * loginSevice.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SEVICE_TYPE:
				Log.i("ico_MyApplication_handler",
						"通信服务器登录失败，正在连接网关服务器！");
				if (!SEVICE_CONN && gatewayIp != null && !"".equals(gatewayIp)
						&& threadMap.get(GATEWAYSEVICE) == null) {
					threadMap.put(GATEWAYSEVICE, new Thread(gatewaySeviceConn));
					threadMap.get(GATEWAYSEVICE).start();
				}
				break;
			case GATWAY_TYPE:
				Log.i("ico_MyApplication_handler",
						"网关服务器登录失败，正在连接备用网关服务器！");
				if (standbyGatewayIp != null && !"".equals(standbyGatewayIp)
						&& threadMap.get(STANDBYGATEWAYSEVICE) == null) {
					threadMap.put(STANDBYGATEWAYSEVICE, new Thread(
							standbyGatewaySeviceConn));
					threadMap.get(STANDBYGATEWAYSEVICE).start();
				}
				break;
			case STANDYGATWAY_TYPE:
				Log.i("ico_MyApplication_handler", "备用网关服务器登录失败！");
				loginSevice();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * type selects which of the three connection flags a disconnect clears; the no-argument form
	 * uses -1, which matches no case.
	 */
	private class TCPCallback implements TCPSocketDataCallback {

		private int type;

		public TCPCallback() {
			super();
			this.type = -1;
		}

		public TCPCallback(int type) {
			super();
			this.type = type;
		}

		@Override
		public void tcp_connected() {
		}

		@Override
		public void tcp_receive(byte[] buffer, boolean firstconnected,
				ArrayList<RemoteUser> remoteClients,
				ArrayList<TimeList> remoteTimerTasks) {
			Log.e("ico_MyApplication_TCPCallback_tcp_receive", "服务器返回数据！");
			// Any data, even an empty read, counts as a successful login; frame parsing runs only
			// for non-empty buffers.
			isLogin = true;
			if (buffer.length > 0) {
				getObjectByBytes(buffer);
			}
			return;
		}

		@Override
		public void tcp_disconnect() {
			switch (type) {
			case SEVICE_TYPE:
				Log.i("ico_MyApplication_TCPCallback_tcp_disconnect",
						"通信服务器连接断开");
				SEVICE_CONN = false;
				break;
			case GATWAY_TYPE:
				Log.i("ico_MyApplication_TCPCallback_tcp_disconnect",
						"网关服务器连接断开");
				GATEWAY_CONN = false;
				break;
			case STANDYGATWAY_TYPE:
				Log.i("ico_MyApplication_TCPCallback_tcp_disconnect",
						"备用网关服务器连接断开");
				STANDYGATEWAY_CONN = false;
				break;
			default:
				break;
			}
			// Reconnection starts only when no server is left connected. All threads are
			// deregistered, then a one-second pause on the callback's thread precedes a fresh
			// loginSevice.
			if (SEVICE_CONN == false && GATEWAY_CONN == false
					&& STANDYGATEWAY_CONN == false) {
				Log.i("ico_MyApplication_TCPCallback_tcp_disconnect",
						"断开连接，并正在发起断线重连及登录！");
				closeThread(SEVICE);
				closeThread(GATEWAYSEVICE);
				closeThread(STANDBYGATEWAYSEVICE);
				isLogin = false;
				delay(1000);
				loginSevice();
			}
		}
	}

	/**
	 * Reports connect success or timeout for one server type; success marks that server usable and
	 * starts the login attempts, and timeout moves to the next server in the chain.
	 */
	private class TimeoutCallback implements TCPSocketStateCallback {
		private int type;

		public TimeoutCallback() {
			super();
		}

		public TimeoutCallback(int type) {
			super();
			this.type = type;
		}

		@Override
		public void tcp_success() {
			switch (type) {
			case SEVICE_TYPE:
				Log.i("ico_MyApplication_TCPCallbacktcp_success", "通信服务器连接成功");
				SEVICE_CONN = true;
				break;
			case GATWAY_TYPE:
				Log.i("ico_MyApplication_TCPCallbacktcp_success", "网关服务器连接成功");
				GATEWAY_CONN = true;
				break;
			case STANDYGATWAY_TYPE:
				Log.i("ico_MyApplication_TCPCallbacktcp_success",
						"备用网关服务器连接成功");
				STANDYGATEWAY_CONN = true;
				break;
			default:
				break;
			}
			// The login command is sent only after the flag is set, because sendCMD picks its
			// target from these flags.
			if (type != -1)
				sendLoginCMD();
		}

		@Override
		public void tcp_timeout() {
			switch (type) {
			case SEVICE_TYPE:
				SEVICE_CONN = false;
				Log.i("ico_MyApplication_TimeoutCallback_tcp_timeout",
						"通信服务器连接超时");
				closeThread(SEVICE);
				// SEVICE_CONN was cleared just above, so this reduces to the gateway being
				// configured and not already running.
				if (!SEVICE_CONN && gatewayIp != null && !"".equals(gatewayIp)
						&& threadMap.get(GATEWAYSEVICE) == null) {
					Log.i("ico_MyApplication_TimeoutCallback_tcp_timeout",
							"2.通信服务器连接失败，正在与网关服务器连接！");
					threadMap.put(GATEWAYSEVICE, new Thread(gatewaySeviceConn));
					threadMap.get(GATEWAYSEVICE).start();
				}
				break;
			case GATWAY_TYPE:
				GATEWAY_CONN = false;
				Log.i("ico_MyApplication_TimeoutCallback_tcp_timeout",
						"网关服务器连接超时");
				closeThread(GATEWAYSEVICE);
				if (!SEVICE_CONN && !GATEWAY_CONN) {
					Log.i("ico_MyApplication_TimeoutCallback_tcp_timeout",
							"3.通信服务器和网关服务器连接失败，正在连接备用网关服务器！");
					if (standbyGatewayIp != null
							&& !"".equals(standbyGatewayIp)
							&& threadMap.get(STANDBYGATEWAYSEVICE) == null) {
						threadMap.put(STANDBYGATEWAYSEVICE, new Thread(
								standbyGatewaySeviceConn));
						threadMap.get(STANDBYGATEWAYSEVICE).start();
					}
				}
				break;
			case STANDYGATWAY_TYPE:
				STANDYGATEWAY_CONN = false;
				Log.i("ico_MyApplication_TCPCallback_tcp_connected",
						"备用网关服务器连接超时");
				closeThread(STANDBYGATEWAYSEVICE);
				// After the last server in the chain times out, loginSevice starts again from the
				// first, as long as the app is still online and not logged in.
				loginSevice();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Download watchdog: every 5 seconds, while a download is active, checks for an incomplete
	 * file with no data for over 30 seconds.
	 */
	class TimeThread extends Thread implements Runnable {

		@Override
		public void run() {
			while (apkdowntimeflag) {
				if (apkfile != null
						&& apkfile.length() != app.getTCPdownBagSize()
						&& (System.currentTimeMillis() - tcpreceivetime) > 30000) {
					TDO pp = new TDO();
					// Reports the current file length to the server with code 3 before deleting
					// the partial file.
					apkdownloadConnect.write(pp.sedTCPUP(apkfile.length(), 3));
					Log.e("Myapplication_timethread!!!!!!", "超过30秒未收到数据!!!!!!!");
					apkfile.delete();
					mNotification.cancelAll();
					// The retry dialog needs a Looper on this thread; Looper.loop does not return
					// until that looper quits, so no further checks run on this thread.
					Looper.prepare();
					dialogShow();
					Looper.loop();
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class ApkDownloadTCPCallback implements TCPSocketDataCallback {
		String ip;
		int port;
		byte[] cmd;

		public ApkDownloadTCPCallback(String ip, int port, byte[] cmd) {
			this.ip = ip;
			this.port = port;
			this.cmd = cmd;
		}

		@Override
		public void tcp_connected() {
			app.setOnlydown(false);
			apkdowntimeflag = true;
			Log.e("MYapplication_tcp_connected!!!!", "apk下载!!!!!!!!!");
			// Current milliseconds cast to int serves as a per-download notification id; TCPDown
			// posts all progress updates under it.
			id = (int) System.currentTimeMillis();
			Time time = new Time("GMT+8");
			time.setToNow();
			tcpDownApkTime = time.year + "_" + time.month + "_"
					+ time.monthDay + "_" + time.hour + "_" + time.minute + "_"
					+ time.second;
			// Each download gets a new timestamped file under wifiplug on external storage, so a
			// retry never appends to an earlier partial file.
			TCPFileURL = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/wifiplug/wifiplug" + tcpDownApkTime + ".apk";
			timethread = new TimeThread();
			timethread.start();
		}

		@Override
		public void tcp_receive(byte[] buffer, boolean firstconnected,
				ArrayList<RemoteUser> remoteClients,
				ArrayList<TimeList> remoteTimerTasks) {
			Log.i("MYapplication - apk接受数据", "apk数据接受!");
			// Refreshing the timestamp before writing keeps TimeThread from flagging an active
			// transfer as stalled.
			tcpreceivetime = System.currentTimeMillis();
			app.setClickdown(true);
			try {
				TCPDown(buffer);
			} catch (Exception e) {
				Log.i("ico_MyApplication_ApkDownloadTCPCallback", "apk接受异常！");
			}
		}

		@Override
		public void tcp_disconnect() {
			Log.i("MYapplication", "apk下载断开连接");
			// Completion is judged by file length alone: the download counts as finished only when
			// the file holds exactly the expected number of bytes.
			boolean finished = apkfile != null
					&& apkfile.length() == app.getTCPdownBagSize();
			try {
				mNotification.cancelAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (apkfile != null && !finished) {
				apkfile.delete();
			}
			apkdowntimeflag = false;
			if (timethread != null) {
				timethread.interrupted();
				timethread = null;
			}
			if (downloadThread != null) {
				downloadThread.interrupted();
				downloadThread = null;
			}
			// Any disconnect before completion restarts the download with the last stored request,
			// so the retry continues without limit while disconnects recur.
			if (!finished) {
				startDownloadNewApk(dialogShowIP, dialogShowPort, dialogShowCMD,
						apktime);
			}
		}

	}

	private class ApkDownloadTimeoutCallback implements TCPSocketStateCallback {
		String ip;
		int port;
		byte[] cmd;

		public ApkDownloadTimeoutCallback(String ip, int port, byte[] cmd) {
			this.ip = ip;
			this.port = port;
			this.cmd = cmd;
		}

		@Override
		public void tcp_timeout() {
			Log.e("Myapplication", "newAPK连接超时,重新执行下载操作！");
			if (apkfile != null) {
				apkfile.delete();
			}
			// Restarts with the stored request, not this callback's own ip, port and cmd fields.
			startDownloadNewApk(dialogShowIP, dialogShowPort, dialogShowCMD,
					apktime);
			if (downloadThread != null) {
				downloadThread.interrupted();
				downloadThread = null;
			}
		}

		@Override
		public void tcp_success() {

		}

	}

	/**
	 * Appends one chunk to the APK file and updates the progress notification. The transfer is
	 * finished when a non-empty chunk of at most 3072 bytes brings the file to exactly
	 * TCPdownBagSize bytes. The file is opened and closed on every chunk.
	 */
	private void TCPDown(byte[] buffer) {
		apkfile = new File(TCPFileURL);
		if (!apkfile.getParentFile().exists()) {
			apkfile.getParentFile().mkdirs();
		}
		if (!apkfile.exists()) {
			try {
				apkfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream output;
		int bufferlength = 0;
		try {
			output = new FileOutputStream(apkfile, true);
			bufferlength = buffer.length;
			if (bufferlength >= -1) {
				output.write(buffer, 0, bufferlength);
				output.flush();
			}
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: 50000 of 200000 expected bytes gives (0.25 * 100) = 25 percent; anything over
		// 100 is shown as 100%.
		int progress = (int) ((apkfile.length() * 1.0 / app
				.getTCPdownBagSize()) * 100);
		if (progress <= 100) {
			notification1.setLatestEventInfo(
					this,
					getResources().getString(R.string.btn_detailactivity_close),
					getResources().getString(R.string.progress)
							+ ((int) ((apkfile.length() * 1.0 / app
									.getTCPdownBagSize()) * 100)) + "%",
					geUpdateIntent());
		} else {
			notification1.setLatestEventInfo(
					this,
					getResources().getString(R.string.btn_detailactivity_close),
					getResources().getString(R.string.progress) + "100%",
					geUpdateIntent());
		}
		mNotification.notify(id, notification1);
		System.out.println("-----------------");
		if (bufferlength > 0 && bufferlength <= 3072
				&& apkfile.length() == app.getTCPdownBagSize()) {
			app.setOnlydown(true);
			TDO pp = new TDO();
			// Sends the final length to the server with code 2, then waits 800 ms before clearing
			// the notification and starting the installer.
			apkdownloadConnect.write(pp.sedTCPUP(apkfile.length(), 2));
			delay(800);
			mNotification.cancelAll();
			Log.e("ic0_MyApplication_TCPDown", "apk下载结束！");
			if (timethread != null) {
				timethread.interrupted();
				timethread = null;
			}
			apkdowntimeflag = false;
			installApk(apkfile);
		}
		// A file larger than expected closes the download connection.
		if (apkfile.length() > app.getTCPdownBagSize()) {
			apkdownloadConnect.disconnect();
		}
	}

	/**
	 * Built once and reused for every progress update; it wraps an empty Intent, and
	 * FLAG_CANCEL_CURRENT applies only on that first creation.
	 */
	private PendingIntent geUpdateIntent() {
		if (contentIntent == null) {
			Intent contentIntent1 = new Intent();
			contentIntent = PendingIntent.getActivity(this, 0, contentIntent1,
					PendingIntent.FLAG_CANCEL_CURRENT);
		}
		return contentIntent;
	}

	private void installApk(File file) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
		// context, not from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		app.getInstance().startActivity(intent);
	}

	/**
	 * Stores the request in the dialogShow* fields and apktime first, so every later retry path
	 * can repeat it. Each call builds a new runner with a null handler and a new thread. The
	 * request command is written right after the thread starts.
	 */
	public void startDownloadNewApk(String ip, int port, byte[] cmd, long time) {
		apktime = time;
		dialogShowIP = ip;
		dialogShowPort = port;
		dialogShowCMD = cmd;
		this.cmd = cmd;
		Log.i("MyAPPlication", "初始化apktcp");
		apkdownloadConnect = new TCPSocketConnectRunner(new ApkDownloadTCPCallback(
				ip, port, cmd), new ApkDownloadTimeoutCallback(ip, port, cmd),
				null, getApplicationContext());
		apkdownloadConnect.setAddress(ip, port);
		downloadThread = new Thread(apkdownloadConnect);
		downloadThread.start();
		apkdownloadConnect.write(cmd);
	}

	/**
	 * Throttles the retry dialog: it shows only if at least 10 seconds have passed since the
	 * previous call. resettime is updated even when the dialog is suppressed. Calls at 0 s, 5 s
	 * and 12 s show it only once, since 12 s is just 7 s after the 5 s call.
	 */
	private void dialogShow() {
		if ((System.currentTimeMillis() - resettime) >= 10000) {
			app.setOnlydown(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			AlertDialog dialog = builder
					.setTitle(R.string.label_title_update)
					.setMessage(R.string.downloadagain)
					.setPositiveButton(R.string.downloadrepeat,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Choosing retry marks a download in progress again before
									// restarting it with the stored parameters.
									app.setOnlydown(false);
									startDownloadNewApk(dialogShowIP,
											dialogShowPort, dialogShowCMD,
											apktime);
								}
							})
					.setNegativeButton(R.string.label_button_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input
			// method.
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.show();
		}
		resettime = System.currentTimeMillis();
	}

	/**
	 * Implemented by the UI to receive complete frames whose first byte is 0x00 or 0x01;
	 * exceptions it throws are caught and logged by handler1.
	 */
	public interface TCPSeviceCallback {
		void TCPSevice_receive(byte[] buffer) throws Exception;
	}

	public interface TCPSocketStateCallback {
		public void tcp_timeout();// 超时

		public void tcp_success();
	}

}
