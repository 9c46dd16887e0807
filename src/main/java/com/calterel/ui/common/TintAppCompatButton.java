package com.calterel.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

/**
 * Button whose compound drawables (icons) are tinted with its text colors, so the icon follows
 * the text in every state.
 */
public class TintAppCompatButton extends AppCompatButton {

    public TintAppCompatButton(Context context) {
        super(context);
        tintDrawables();
    }

    public TintAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintDrawables();
    }

    public TintAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tintDrawables();
    }

    /**
     * The tint is read once, at construction: disabled and pressed colors follow, but a later
     * setTextColor does not change the icon tint.
     */
    private void tintDrawables() {
        TextViewCompat.setCompoundDrawableTintList(this, getTextColors());
    }
}
