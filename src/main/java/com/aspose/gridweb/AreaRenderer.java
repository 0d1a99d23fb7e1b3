package com.aspose.gridweb;

/**
 * Draws the area series of a chart (standard, stacked and alternative layouts).
 */
public final class AreaRenderer {
}
