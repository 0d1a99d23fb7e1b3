package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Size;

/**
 * An axis of a chart model as the chart's calculation reads it back into the chart's axis: tick label font size,
 * title, line, whether it is shown, the chart size its manual layouts are measured against, and the options the
 * layout settled on.
 */
public abstract class PageAxis {
    /** The label options the layout settled on, which the chart's axis takes (0 none). */
    public int options;

    /** The tick label font size in points. */
    public abstract float getFontSize();

    public abstract ChartTitleLayout getTitle();

    /** The axis title as laid out: its frame is getPlot(). */
    public abstract ChartTitleLayout getOwner();

    /** The size of the chart the axis belongs to. */
    public abstract Size getAxisSize();

    public abstract DataLabelSet getLine();

    public abstract boolean isShown();
}
