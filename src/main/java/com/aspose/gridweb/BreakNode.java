package com.aspose.gridweb;

/**
 * A button drawing object (drawing type 7).
 */
public class BreakNode extends DrawingObject {
    public BreakNode(DrawingCollection collection) {
        super(collection, 7, collection);
    }
}
