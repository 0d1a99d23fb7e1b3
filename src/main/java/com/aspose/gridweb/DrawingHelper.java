package com.aspose.gridweb;

/**
 * Gives the sizes and URLs of the pictures and shapes of the grid.
 */
public final class DrawingHelper {
}
