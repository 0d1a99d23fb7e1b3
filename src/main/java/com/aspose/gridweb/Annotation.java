package com.aspose.gridweb;

/**
 * A trendline of a series of a chart model as the chart's calculation reads it back into the chart: the line it is
 * drawn with and its label (text and frame).
 */
public abstract class Annotation {
    private final LeaderLineSettings border = new LeaderLineSettings();

    public LeaderLineSettings getBorder() {
        return border;
    }

    /** The trendline's label. */
    public abstract ChartTitleLayout getLabel();

    /** The label as laid out: shown or not, and its frame (getOwner()). */
    public ChartTitleLayout getLeader() {
        return getLabel();
    }
}
