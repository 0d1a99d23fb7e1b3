package com.aspose.gridweb;

/**
 * The bounds of a chart plot area.
 */
public class PlotAreaBounds {
}
