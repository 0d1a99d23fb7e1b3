package com.aspose.gridweb;

/**
 * A comment drawing object as the drawing collection adds it (a list box node to the renderers).
 */
public class TableCellNode extends DrawingObject {
}
