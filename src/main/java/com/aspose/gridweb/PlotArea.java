package com.aspose.gridweb;

/**
 * The plot area of a chart page.
 */
public class PlotArea {
}
