package com.aspose.gridweb;

/**
 * A group drawing object as the drawing collection adds it.
 */
public class RectangleNode extends DrawingObject {
}
