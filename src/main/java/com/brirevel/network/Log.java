/*
 * Routes messages to android.util.Log under the fixed tag "AlarmClock".
 */
package com.brirevel.network;

public class Log {
	public static final String LOGTAG = "AlarmClock";
	static final boolean LOGV = false;

	public static void v(String message) {
		// String.valueOf turns a null message into "null" instead of passing null on.
		android.util.Log.v(LOGTAG, new java.lang.StringBuilder(String.valueOf(message)).toString());
	}
	
	static void i(String message) {
		android.util.Log.i(LOGTAG, message);
	}

	static void e(String message) {
		android.util.Log.e(LOGTAG, message);
	}

	static void e(String message, Exception e) {
		android.util.Log.e(LOGTAG, message, e);
	}

}
