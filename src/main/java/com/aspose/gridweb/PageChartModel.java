package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;

/**
 * A chart model as the chart's calculation reads it back into the chart: the rectangles of the chart, chart area,
 * plot area and title, the four axes (as the layout scaled them), the series and whether the chart is turned.
 */
public interface PageChartModel extends PageSize {
    /** The whole chart in pixels. */
    Rectangle getFrameRect();

    PlotArea getChartArea();

    PlotArea getPlotArea();

    /** Whether the chart is drawn turned (its chart area has an angle). */
    boolean isRotated();

    /** The chart area with the angle and style of the border drawn round the turned chart. */
    LabelArea getLabelArea();

    /** The primary category axis. */
    PageAxis getBaseOptions();

    /** The primary value axis. */
    PageAxis getPrimaryOptions();

    /** The secondary value axis. */
    PageAxis getSecondaryOptions();

    /** The secondary category axis. */
    PageAxis getOverlay();

    /** The primary category axis, whose scale (dates, units) the chart's axis takes. */
    SeriesOptions getPrimaryCells();

    /** The secondary category axis, whose scale the chart's axis takes. */
    SeriesOptions getSecondaryCells();

    /** Whether the 3-D chart scales its height automatically (Excel's Autoscale). */
    boolean isAutoScaled();

    ChartTitleLayout getTitle();

    /** The chart title as laid out: its frame is getPlot(). */
    ChartTitleLayout getLabel();

    /** The series of the chart model. */
    ChartSet getSeriesSet();

    /** The chart's text style, released when the calculation is done. */
    StyleCore getTextState();
}
