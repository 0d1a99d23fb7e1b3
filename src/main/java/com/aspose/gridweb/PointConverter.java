package com.aspose.gridweb;

/**
 * Converts between points, pixels and column widths.
 */
public final class PointConverter {
}
