// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * A line data set as the chart reads it.
 */
public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    YAxis.AxisDependency getAxisDependency();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    int getColor();

    boolean isVisible();

    void setVisible(boolean visible);

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    int getHighLightColor();

    boolean isHighlightEnabled();

    LineDataSet.Mode getMode();
}
