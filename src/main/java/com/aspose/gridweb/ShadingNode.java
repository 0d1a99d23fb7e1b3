package com.aspose.gridweb;

/**
 * A connector drawing object as the drawing collection adds it (a scroll bar node to the renderers).
 */
public class ShadingNode extends DrawingObject {
}
