package com.brirevel.network;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.SocketException;

/**
 * Runs a UDPSocketFactory on its own thread: opens port 9957, sends one search packet to the send
 * address (if set) and then passes every received packet to the factory until stop is called.
 */
public class UDPSocketConnect implements Runnable {
	protected final Context context;
	private UDPSocketFactory mSocket;
	private UDPSocketCallback callback;
	private String ip = null;
	private int port = -1;
	/**
	 * volatile, so a stop from another thread ends the loop at its next check.
	 */
	private volatile boolean isRun = true;

	public UDPSocketConnect(Context context) {
		this.context = context;
	}

	public synchronized void setUDPSocketCallback(UDPSocketCallback callback) {
		this.callback = callback;
		// If the socket is already open, the new callback takes effect without a restart.
		if (mSocket != null) {
			mSocket.setUDPSocketCallback(callback);
		}
	}

	public synchronized void setSendAddress(String ip, int port) {
		this.ip = ip;
		this.port = port;
		if (mSocket != null) {
			mSocket.setSendAddress(ip, port);
		}
	}

	/**
	 * The search request sent once the socket is open: a 0x09 header carrying this phone's MAC, so
	 * plugs answer and their replies can be checked against it.
	 */
	protected byte[] getSearchPacket() {
		return new TDO().SetFindSwitch(new WIFIAdmin(context).GetMacAddress());
	}

	@Override
	public void run() {
		UDPSocketFactory socket;
		synchronized (this) {
			// If stop was called before run, no port is opened.
			if (!isRun) {
				return;
			}
			try {
				mSocket = new UDPSocketFactory(context);
			} catch (SocketException e) {
				Log.e("UDPSocketConnect", "UDP端口打开失败", e);
				return;
			}
			mSocket.setUDPSocketCallback(callback);
			if (ip != null && port != -1) {
				mSocket.setSendAddress(ip, port);
			}
			// A local copy taken under the lock. After stop nulls mSocket, the loop uses the
			// closed socket and receive ends with an IOException rather than a
			// NullPointerException.
			socket = mSocket;
		}
		if (ip != null && port != -1) {
			try {
				socket.send(getSearchPacket());
			} catch (Exception e) {
				Log.e("UDPSocketConnect", "UDP搜索发送失败", e);
			}
		}
		while (isRun) {
			try {
				socket.receive();
			} catch (IOException e) {
				// stop closes the socket, which ends a blocked receive with an exception.
				if (isRun) {
					Log.e("UDPSocketConnect", "UDP接收异常", e);
				}
				break;
			} catch (RuntimeException e) {
				// one malformed packet must not end the listener; after stop the loop ends
				if (isRun) {
					Log.e("UDPSocketConnect", "UDP数据解析异常", e);
				}
			}
		}
		// Also closes the port when the loop ends on an error.
		stop();
	}

	/**
	 * Ends the receive loop and closes port 9957, so a new instance can open it again.
	 */
	public synchronized void stop() {
		isRun = false;
		if (mSocket != null) {
			mSocket.close();
			mSocket = null;
		}
	}
}
