package com.calterel.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.calterel.R;

/**
 * Toggle button tinted by its checked state: text and icons in the primary color while checked,
 * grey while unchecked (e.g. the week days of a plug timer).
 */
public class TintToggleButton extends ToggleButton {

    public TintToggleButton(Context context) {
        super(context);
        tint();
    }

    public TintToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tint();
    }

    public TintToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tint();
    }

    private void tint() {
        // ColorStateList takes the first state set that matches and the empty set matches
        // everything, so the checked entry must come first.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ContextCompat.getColor(getContext(), R.color.colorPrimary), ContextCompat.getColor(getContext(), R.color.textGrey)});
        // Replaces any textColor from XML, so the colors come only from the checked state.
        setTextColor(colors);
        TextViewCompat.setCompoundDrawableTintList(this, colors);
    }
}
