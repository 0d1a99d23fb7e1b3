package com.aspose.gridweb;

/**
 * An OLE object drawing object as the drawing collection adds it (a check box node to the renderers).
 */
public class FlagNode extends DrawingObject {
}
