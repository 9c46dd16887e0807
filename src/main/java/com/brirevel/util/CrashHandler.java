package com.brirevel.util;

import android.content.Context;
import android.util.Log;

/**
 * Process-wide uncaught exception handler: logs the crash with the thread it happened on and then
 * hands it on to the handler that was installed before, so the default crash handling still runs.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Installs this handler as the default one and remembers the previous default. Calling it again
	 * does not chain the handler to itself.
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in thread " + thread.getName()
				+ (context != null ? " (" + context.getPackageName() + ")" : ""), ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
