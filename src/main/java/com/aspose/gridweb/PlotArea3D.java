package com.aspose.gridweb;

/**
 * Fits and draws the walls of a 3-D plot area.
 */
public final class PlotArea3D {
}
