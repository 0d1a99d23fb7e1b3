package com.aspose.gridweb;

/**
 * An auto shape drawing object as the drawing collection adds it (a list or combo box node to the renderers).
 */
public class TableNode extends DrawingObject {
}
