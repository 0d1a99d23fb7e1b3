package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Size;
import java.util.ArrayList;

/**
 * A chart axis as the 2-D axis layout measures it: its direction, crossing modes and the size and levels of its
 * label area, over the scale and formats of the axis.
 */
public abstract class ChartAxis extends SeriesOptions {
    public boolean inverted;
    public int labelPosition;
    public Size labelAreaSize = new Size(0, 0);
    public ArrayList levelLabels = new ArrayList();
    private int crossesMode;
    private int primaryCrossType;
    private int secondaryCrossType;

    public boolean isReversed() {
        return inverted;
    }

    public boolean isPlotOrderReversed() {
        return inverted;
    }

    public boolean isReverseOrder() {
        return inverted;
    }

    public void setReversed(boolean value) {
        this.inverted = value;
    }

    public int getCrossesMode() {
        return crossesMode;
    }

    public void setPrimaryCrossType(int value) {
        this.primaryCrossType = value;
    }

    public void setSecondaryCrossType(int value) {
        this.secondaryCrossType = value;
    }

    /** The number of category levels the labels show (one when multi-level labels are off). */
    public int getLabelLevelCount() {
        return multiLevelLabels ? Math.max(1, levelLabels.size()) : 1;
    }

    /** A series (depth) axis of a 3-D chart. */
    public boolean isSeriesAxis() {
        return getAxisType() == 2;
    }

    /** The value on the axis' logarithmic scale: its logarithm in the axis' base. */
    public double toLogValue(double value) {
        return Math.log(value) / Math.log(getLogBase());
    }
}
