package com.calterel.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Switch whose touches can be switched off (setTouchable(false)), e.g. while the change it made
 * is still being sent; setChecked and toggle from code keep working.
 */
public class SwitchCompatTouchable extends SwitchCompat {

    private boolean touchable = true;

    public SwitchCompatTouchable(Context context) {
        super(context);
    }

    public SwitchCompatTouchable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatTouchable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public boolean isTouchable() {
        return touchable;
    }

    /**
     * The touch is blocked or passed on here, and performClick is left to SwitchCompat.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not touchable, super is never called, so the switch neither toggles nor drags, and
        // false leaves the touch to the parent. Key and accessibility clicks still toggle.
        return touchable && super.onTouchEvent(ev);
    }
}
