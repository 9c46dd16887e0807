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

	private boolean installed;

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
	 * Installs this handler as the default one. The default from before the first call is the one
	 * passed on to: a later call (the application started again in the same process) keeps it, so a
	 * handler that was installed after this one and passes on to it is not chained back in.
	 */
	public void init(Context context) {
		this.context = context;
		if (!installed) {
			// Captured only on the first call, so a later init never records this handler as its
			// own predecessor, which would make uncaughtException call itself.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			installed = true;
		}
		// Set on every call, so this handler becomes the default again even if another one
		// replaced it in between.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in thread " + thread.getName()
				+ (context != null ? " (" + context.getPackageName() + ")" : ""), ex);
		// With no earlier handler the crash is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
