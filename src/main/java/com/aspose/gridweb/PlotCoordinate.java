package com.aspose.gridweb;

/**
 * A position and size in the chart, as fractions of the chart's width and height.
 */
public class PlotCoordinate {
    public double x;
    public double y;
    public double width;
    public double height;
}
