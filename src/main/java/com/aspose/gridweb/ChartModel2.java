package com.aspose.gridweb;

/**
 * A chart model as the chart builders see it: chart set, axes, plot area and data table.
 */
public class ChartModel2 extends ChartBase implements PageChartModel {
}
