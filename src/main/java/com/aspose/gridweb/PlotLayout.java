package com.aspose.gridweb;

/**
 * The layout of a chart plot.
 */
public class PlotLayout {
}
