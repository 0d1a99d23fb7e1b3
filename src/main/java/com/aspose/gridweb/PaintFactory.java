package com.aspose.gridweb;

/**
 * Makes the paints of SVG shapes and text.
 */
public class PaintFactory {
}
