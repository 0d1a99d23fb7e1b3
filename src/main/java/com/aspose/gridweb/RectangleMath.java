package com.aspose.gridweb;

/**
 * Extends rectangles to include points.
 */
public final class RectangleMath {
}
