package com.aspose.gridweb;

/**
 * Measures text in a font for the grid.
 */
public final class FontMeasurer {
}
