/*
 * Sizes a view for video, either as a share of the screen width at 16:9 or as the view's current
 * width at a given frame ratio.
 */
package com.calterel.camera.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class MonitorUtil {

    public static void setDimensions(Context context, View view, int numOfVisibleMonitors) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Example: a 1080 px screen with 2 monitors gives 540 by 304, since 540 × 0.5625 = 303.75
        // rounds up.
        params.width = Math.round((float) displayMetrics.widthPixels / numOfVisibleMonitors);
        params.height = Math.round(params.width * 0.5625f);
        view.setLayoutParams(params);
    }

    public static void setDimensions(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Uses the laid-out width, so before layout this is 0 and the height is 0 too.
        params.width = view.getWidth();
        params.height = Math.round(params.width * (height / (float) width));
        view.setLayoutParams(params);
    }
}
