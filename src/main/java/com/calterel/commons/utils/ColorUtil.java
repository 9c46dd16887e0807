package com.calterel.commons.utils;

import android.graphics.Color;

/**
 * Color arithmetic on packed ARGB ints.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * Returns the color with its alpha channel replaced; alpha is 0 (transparent) to 255 (opaque).
     */
    public static int alpha(int color, int alpha) {
        // Only the alpha byte changes; red, green and blue are carried over.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blends two colors channel by channel, alpha included. ratio is the share of startColor:
     * 1 gives startColor, 0 gives endColor.
     */
    public static int merge(int startColor, int endColor, float ratio) {
        float inverse = 1f - ratio;
        // Each channel is truncated, not rounded: blending alpha 255 with 0 at ratio 0.25 gives 63
        // (from 63.75).
        int a = (int) (Color.alpha(startColor) * ratio + Color.alpha(endColor) * inverse);
        int r = (int) (Color.red(startColor) * ratio + Color.red(endColor) * inverse);
        int g = (int) (Color.green(startColor) * ratio + Color.green(endColor) * inverse);
        int b = (int) (Color.blue(startColor) * ratio + Color.blue(endColor) * inverse);
        return Color.argb(a, r, g, b);
    }
}
