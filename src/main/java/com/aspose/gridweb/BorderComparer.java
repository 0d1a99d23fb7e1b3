package com.aspose.gridweb;

/**
 * Compares the borders of cells (colour, width, style).
 */
public class BorderComparer {
}
