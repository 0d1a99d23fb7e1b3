package com.aspose.gridweb;

/**
 * A picture drawing object as the drawing collection adds it (a scroll bar or spinner node to the renderers).
 */
public class ColorNode extends DrawingObject {
}
