package com.aspose.gridweb;

/**
 * A coordinate of a chart plot.
 */
public class PlotCoordinate {
}
