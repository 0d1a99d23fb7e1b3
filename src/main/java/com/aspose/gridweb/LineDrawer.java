package com.aspose.gridweb;

/**
 * Draws chart lines, outlines and segments.
 */
public final class LineDrawer {
}
