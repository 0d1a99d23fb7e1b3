package com.aspose.gridweb;

/**
 * The layout of a chart title.
 */
public class ChartTitleLayout {
}
