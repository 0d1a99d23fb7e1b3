package com.aspose.gridweb;

/**
 * An arc drawing object (type 4) as the drawing collection adds it.
 */
public class RectangleNode extends DrawingObject {

    public RectangleNode(DrawingCollection collection) {
        super(collection, 4, collection);
    }

    public void copyFrom(RectangleNode source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
