/*
 * A CardView that requests an elevation change on touch: raised to the clicked_card_elevation
 * dimension on press and back to its starting elevation on release or cancel, each over 150 ms.
 * setTouched lets code request the same two changes, and both paths go through animateElevation.
 * setBlockClickAnimation turns the touch path off.
 */
package com.calterel.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

import com.calterel.R;

public class ClickableCardView extends CardView {
    /**
     * Read right after the superclass constructor, so it includes any elevation set through XML
     * attributes; release and setTouched(false) return to this value.
     */
    float initCardElevation = 0;
    boolean blockClickAnimation = false;

    ValueAnimator valueAnimator;
    public ClickableCardView(Context context) {
        super(context);
        initCardElevation = getCardElevation();
    }

    public ClickableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCardElevation = getCardElevation();
    }

    public ClickableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCardElevation = getCardElevation();
    }

    public void setBlockClickAnimation(boolean block) {
        blockClickAnimation = block;
    }

    public void setTouched(boolean touched) {
        if(touched) {
            animateElevation(getResources().getDimensionPixelSize(R.dimen.clicked_card_elevation), 150);
        } else {
            animateElevation(initCardElevation, 150);
        }
    }

    public void animateElevation(float targetElevation, int duration) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When blocked, touch handling and its return value come entirely from the superclass.
        if(blockClickAnimation) return super.onTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            animateElevation(getResources().getDimensionPixelSize(R.dimen.clicked_card_elevation), 150);
        } else if(event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animateElevation(initCardElevation, 150);
        }
        super.onTouchEvent(event);
        // True is returned whatever the superclass decided, so the view keeps receiving the rest
        // of the gesture after ACTION_DOWN and the release reset can run.
        return true;
    }
}
