package com.aspose.gridweb;

/**
 * Draws lines, arcs, curves and paths later for a graphics renderer.
 */
public class DeferredDrawer {
}
