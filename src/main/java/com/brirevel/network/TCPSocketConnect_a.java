package com.brirevel.network;

import android.content.Context;
import android.os.Handler;

import com.brirevel.util.CrashApplication;

/**
 * The plug-side TCP link (port 9957): a TCPSocketConnectRunner without a state callback. Connect
 * timeouts and successes are not reported; data and disconnects still reach the callback.
 */
public class TCPSocketConnect_a extends TCPSocketConnectRunner {

	/**
	 * This callback is stateless, so one shared instance serves every plug link.
	 */
	private static final CrashApplication.TCPSocketStateCallback NO_STATE = new CrashApplication.TCPSocketStateCallback() {
		@Override
		public void tcp_timeout() {
		}

		@Override
		public void tcp_success() {
		}
	};

	public TCPSocketConnect_a(TCPSocketCallback_a callback, Handler handler, Context context) {
		// A no-op instead of null lets run call tcp_timeout and tcp_success without null checks.
		super(callback, NO_STATE, handler, context);
	}
}
