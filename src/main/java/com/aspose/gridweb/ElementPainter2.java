package com.aspose.gridweb;

/**
 * Draws the preset geometries of layout elements by kind.
 */
public final class ElementPainter2 {
}
