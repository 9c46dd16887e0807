// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x axis labels and vertical grid lines. Subclasses may override computeSize() and
 * drawLabel().
 */
public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;
    protected XAxis mXAxis;
    protected Paint mAxisLabelPaint;
    protected Paint mGridPaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    /** Computes the axis label values for the axis' current range, then the label sizes. */
    public void computeAxis() {
        // MPAndroidChart's computeAxis takes the visible min, max and an inverted flag and derives
        // the label values from them. This one takes no arguments and leaves the values to the
        // axis' own computeEntries().
        mXAxis.computeEntries();
        computeSize();
    }

    /** Fills in the label width/height fields of the axis from the longest label. */
    protected void computeSize() {
        String longest = mXAxis.getLongestLabel();
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        FSize labelSize = Utils.calcTextSize(mAxisLabelPaint, longest);
        // Label height here is the font's recommended line spacing, which is what
        // getFontMetrics(null) returns. MPAndroidChart measures the bounds of the text "Q"
        // instead, so mLabelHeight and the rotated sizes can differ from the library's.
        float height = mAxisLabelPaint.getFontMetrics(null);
        FSize rotated = Utils.getSizeOfRotatedRectangleByDegrees(labelSize.width, height, mXAxis.getLabelRotationAngle());
        mXAxis.mLabelWidth = Math.round(labelSize.width);
        mXAxis.mLabelHeight = Math.round(height);
        mXAxis.mLabelRotatedWidth = Math.round(rotated.width);
        mXAxis.mLabelRotatedHeight = Math.round(rotated.height);
    }

    /** Draws every label inside the content width, below (BOTTOM) or above (TOP) the content. */
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
            return;
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        MPPointF anchor;
        float y;
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            y = mViewPortHandler.contentTop() - mXAxis.getYOffset();
            anchor = new MPPointF(0.5f, 1f);
        } else {
            y = mViewPortHandler.contentBottom() + mXAxis.getYOffset();
            anchor = new MPPointF(0.5f, 0f);
        }
        float[] positions = mXAxis.isCenterAxisLabelsEnabled() ? mXAxis.mCenteredEntries : mXAxis.mEntries;
        for (int i = 0; i < positions.length; i++) {
            float x = mTrans.pixelX(positions[i]);
            if (x < mViewPortHandler.contentLeft() - 1f || x > mViewPortHandler.contentRight() + 1f)
                continue;
            String label = mXAxis.getFormattedLabel(i);
            if (label != null)
                drawLabel(c, label, x, y, anchor, mXAxis.getLabelRotationAngle());
        }
    }

    /** Draws one label; the anchor gives which point of the text box lies at x,y (0..1). */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        Paint.Align align = mAxisLabelPaint.getTextAlign();
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        float width = mAxisLabelPaint.measureText(formattedLabel);
        float height = fm.descent - fm.ascent;
        float dx = -width * anchor.x;
        float dy = -height * anchor.y - fm.ascent;
        int saveId = c.save();
        c.translate(x, y);
        if (angleDegrees != 0f)
            c.rotate(angleDegrees);
        c.drawText(formattedLabel, dx, dy, mAxisLabelPaint);
        c.restoreToCount(saveId);
        mAxisLabelPaint.setTextAlign(align);
    }

    /** Vertical grid lines at the label positions. */
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled())
            return;
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        Path path = new Path();
        float[] positions = mXAxis.isCenterAxisLabelsEnabled() ? mXAxis.mCenteredEntries : mXAxis.mEntries;
        for (float value : positions) {
            float x = mTrans.pixelX(value);
            if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight())
                continue;
            path.moveTo(x, mViewPortHandler.contentBottom());
            path.lineTo(x, mViewPortHandler.contentTop());
        }
        c.drawPath(path, mGridPaint);
    }
}
