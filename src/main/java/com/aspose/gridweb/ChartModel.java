package com.aspose.gridweb;

/**
 * A chart model: axes, plot area, series and plot information.
 */
public class ChartModel extends ChartBase implements PageSize {
}
