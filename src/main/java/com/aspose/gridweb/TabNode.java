package com.aspose.gridweb;

/**
 * A chart drawing object as the drawing collection adds it (an option button node to the renderers).
 */
public class TabNode extends DrawingObject {
}
