package com.aspose.gridweb;

/**
 * Builds the full names of chart points.
 */
public final class PointColorHelper {
}
