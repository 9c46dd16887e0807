// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served by any registry.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a line chart, with their value ranges.
 */
public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData() {
        dataSets = new ArrayList<>();
    }

    public LineData(ILineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<ILineDataSet>();
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at index, or null when out of range. */
    public ILineDataSet getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size())
            return null;
        return dataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : dataSets)
            count += set.getEntryCount();
        return count;
    }

    /** The entry of the highlighted data set whose x is closest to the highlight's x. */
    public Entry getEntryForHighlight(Highlight highlight) {
        ILineDataSet set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null)
            return null;
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - highlight.getX()) < Math.abs(best.getX() - highlight.getX()))
                best = e;
        }
        return best;
    }

    /**
     * Ranges are recomputed on every call here; the library caches them and updates them only
     * after notifyDataChanged().
     */
    public float getYMin() {
        return Math.min(getYMin(YAxis.AxisDependency.LEFT), getYMin(YAxis.AxisDependency.RIGHT));
    }

    public float getYMax() {
        return Math.max(getYMax(YAxis.AxisDependency.LEFT), getYMax(YAxis.AxisDependency.RIGHT));
    }

    /** Smallest y on the given axis; when no set uses that axis, the other axis' value. */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        for (ILineDataSet set : dataSets)
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0)
                min = Math.min(min, set.getYMin());
        if (min == Float.MAX_VALUE) {
            for (ILineDataSet set : dataSets)
                if (set.getEntryCount() > 0)
                    min = Math.min(min, set.getYMin());
        }
        return min;
    }

    /** Largest y on the given axis; when no set uses that axis, the other axis' value. */
    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets)
            if (set.getAxisDependency() == axis && set.getEntryCount() > 0)
                max = Math.max(max, set.getYMax());
        if (max == -Float.MAX_VALUE) {
            for (ILineDataSet set : dataSets)
                if (set.getEntryCount() > 0)
                    max = Math.max(max, set.getYMax());
        }
        return max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (ILineDataSet set : dataSets)
            if (set.getEntryCount() > 0)
                min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets)
            if (set.getEntryCount() > 0)
                max = Math.max(max, set.getXMax());
        return max;
    }
}
