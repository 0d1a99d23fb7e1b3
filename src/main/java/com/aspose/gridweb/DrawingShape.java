package com.aspose.gridweb;

/**
 * A shape of a sheet: anchor cells, size, text, name, hyperlink and rendering.
 */
public class DrawingShape {
}
