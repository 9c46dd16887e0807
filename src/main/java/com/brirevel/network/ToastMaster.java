/*
 * Keeps at most one Toast in a static slot: setting a new one cancels the previous, and
 * cancelToast clears it.
 */
package com.brirevel.network;

import android.widget.Toast;

public class ToastMaster {

	private static Toast sToast;

	private ToastMaster() {

	}

	// 只显示最后调用这个函数 Toast
	public static void setToast(Toast toast) {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = toast;
	}

	// 如果需要在退出时toast消失
	public static void cancelToast() {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = null;
	}
}
