package com.aspose.gridweb;

/**
 * A rectangle drawing object (drawing type 2).
 */
public class SpanNode extends DrawingObject {
    public SpanNode(DrawingCollection collection) {
        super(collection, 2, collection);
    }
}
