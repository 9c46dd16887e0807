/*
 * Applies the app's colors from code in each constructor, so a layout can use this bar without any
 * tint attributes of its own.
 */
package com.calterel.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;

import com.calterel.R;

/**
 * Rating bar with the chosen stars in the primary color and the empty ones grey.
 */
public class ColorRatingBar extends RatingBar {

    public ColorRatingBar(Context context) {
        super(context);
        applyColors();
    }

    public ColorRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColors();
    }

    public ColorRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyColors();
    }

    /**
     * Progress and secondary progress get the same primary tint, so filled and partly filled stars
     * share one color, while the unfilled background layer is grey.
     */
    private void applyColors() {
        ColorStateList primary = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        setProgressTintList(primary);
        setSecondaryProgressTintList(primary);
        setProgressBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.textGrey)));
    }
}
