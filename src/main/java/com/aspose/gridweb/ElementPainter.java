package com.aspose.gridweb;

/**
 * Paints the preset geometries of drawing elements by kind.
 */
public final class ElementPainter {
}
