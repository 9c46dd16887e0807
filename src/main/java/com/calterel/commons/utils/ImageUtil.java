package com.calterel.commons.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable tinting helpers.
 */
public class ImageUtil {

    /**
     * Tints the drawable in place with a color resource and returns it. The drawable is mutated
     * first, so other users of the same resource keep their own color.
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorRes int colorRes) {
        return tint(drawable, ContextCompat.getColor(context, colorRes));
    }

    public static Drawable tintDrawable(Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // A null drawable passes through tint as null.
        return tintDrawable(context, ContextCompat.getDrawable(context, drawableRes), colorRes);
    }

    /**
     * Like tintDrawable, but takes a color value instead of a color resource.
     */
    public static Drawable tintDrawableColor(Context context, @DrawableRes int drawableRes, @ColorInt int color) {
        return tint(ContextCompat.getDrawable(context, drawableRes), color);
    }

    private static Drawable tint(Drawable drawable, @ColorInt int color) {
        // Null in, null out, so callers of every tint method must handle a null result.
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable mutated = drawable.mutate();
        DrawableCompat.setTint(mutated, color);
        return mutated;
    }
}
