package com.aspose.gridweb;

/**
 * A drawing object of a sheet: type, anchor, fill, line, text and properties.
 */
public class DrawingObject extends DrawingShape {
}
