// Stand-in for com.balysv.materialmenu.MaterialMenuDrawable (material-menu library, not served by any registry).
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawable showing a burger, arrow or X icon drawn with plain lines (no morph animation).
 */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW, X
    }

    public enum Stroke {
        THIN(2), REGULAR(3), EXTRA_THIN(1);

        private final int strokeWidth;

        Stroke(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private IconState iconState = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(stroke.strokeWidth * density);
    }

    public void setIconState(IconState iconState) {
        this.iconState = iconState;
        invalidateSelf();
    }

    public IconState getIconState() {
        return iconState;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height()) / 2f; // icon takes half of the drawable
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float h = size / 2f;
        switch (iconState) {
            case ARROW:
                canvas.drawLine(cx - h, cy, cx + h, cy, paint);
                canvas.drawLine(cx - h, cy, cx, cy - h, paint);
                canvas.drawLine(cx - h, cy, cx, cy + h, paint);
                break;
            case X:
                canvas.drawLine(cx - h, cy - h, cx + h, cy + h, paint);
                canvas.drawLine(cx - h, cy + h, cx + h, cy - h, paint);
                break;
            default:
                canvas.drawLine(cx - h, cy - h * 0.8f, cx + h, cy - h * 0.8f, paint);
                canvas.drawLine(cx - h, cy, cx + h, cy, paint);
                canvas.drawLine(cx - h, cy + h * 0.8f, cx + h, cy + h * 0.8f, paint);
                break;
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(40 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(40 * density);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
