// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Size helpers used by the chart and its renderers.
 */
public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Width and height of the text's bounds. */
    public static FSize calcTextSize(Paint paint, String text) {
        Rect r = new Rect();
        // A null text gives 0 x 0 here; MPAndroidChart would throw on it.
        if (text != null)
            paint.getTextBounds(text, 0, text.length(), r);
        return new FSize(r.width(), r.height());
    }

    /** Size of the box enclosing a width x height rectangle rotated by the given degrees. */
    public static FSize getSizeOfRotatedRectangleByDegrees(float width, float height, float degrees) {
        double rad = Math.toRadians(degrees);
        float w = (float) (Math.abs(width * Math.cos(rad)) + Math.abs(height * Math.sin(rad)));
        float h = (float) (Math.abs(width * Math.sin(rad)) + Math.abs(height * Math.cos(rad)));
        return new FSize(w, h);
    }
}
