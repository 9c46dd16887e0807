// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.components;

/**
 * A y axis (left or right). Leaves spaceTop/spaceBottom percent of the range free above and
 * below the data unless the minimum/maximum are set.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency axisDependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spacePercentTop = 10f;
    private float spacePercentBottom = 10f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
        mXOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /** Space below the data, in percent of the data range. */
    public void setSpaceBottom(float percent) {
        spacePercentBottom = percent;
    }

    public float getSpaceBottom() {
        return spacePercentBottom;
    }

    /** Space above the data, in percent of the data range. */
    public void setSpaceTop(float percent) {
        spacePercentTop = percent;
    }

    public float getSpaceTop() {
        return spacePercentTop;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = 2f;
        }
        mAxisMinimum = mCustomAxisMin ? min : min - range / 100f * spacePercentBottom;
        mAxisMaximum = mCustomAxisMax ? max : max + range / 100f * spacePercentTop;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }
}
