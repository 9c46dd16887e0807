/*
 * An ImageSpan that reports the line height from the paint's font metrics and draws its drawable
 * rescaled to a fixed 14dp height, shifted vertically from the line bottom. getSize and draw share
 * one drawable through a weakly held cache, so the bounds that draw rewrites are the ones a later
 * getSize reports as width.
 */
package com.calterel.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    private Context context;
    private int dpHeight;
    public CenteredImageSpan(Context context, final int drawableRes, int dpHeight) {
        super(context, drawableRes);
        this.dpHeight=dpHeight;
        this.context = context;
    }

    public CenteredImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        return rect.right;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // The save here pairs with the restore after drawing, so the translate below does not
        // shift later drawing on this canvas.
        canvas.save();
        int transY;

        // Scale the drawable to a fixed height of 14dp, keeping its aspect ratio
        int dpHeightPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, context.getResources().getDisplayMetrics());
        // Width keeps the aspect ratio of the current bounds: a 48x24 drawable with 14dp = 28px
        // becomes 28*48/24 = 56 wide, giving bounds 56x28.
        int newWidth = dpHeightPx*b.getBounds().right/b.getBounds().bottom;
        b.setBounds(0,0,newWidth, dpHeightPx);

        int drawableHeight = b.getIntrinsicHeight();

        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;

        // The offset is bottom minus the scaled height, plus half of (intrinsic height minus text
        // height); with bottom 40, scaled height 28, intrinsic 24, ascent -22 and descent 6 it is
        // 12 + (24-6-22)/2 = 12 - 2 = 10.
        transY = ((bottom - b.getBounds().bottom)) + (  (drawableHeight- fontDescent+fontAscent) /2 );

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
    // Redefined locally because it is a private member from DynamicDrawableSpan
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        // A never-set or cleared reference reloads through getDrawable and caches the result; the
        // reloaded drawable carries its own bounds until draw rescales it again.
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    private WeakReference<Drawable> mDrawableRef;
}
