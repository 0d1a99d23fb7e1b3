package com.aspose.gridweb;

/**
 * A line drawing object (drawing type 1).
 */
public class ParagraphNode extends DrawingObject {
    public ParagraphNode(DrawingCollection collection) {
        super(collection, 1, collection);
        // the geometry of the MSO line, which may have no height or no width
        setAutoShapeType(20);
    }
}
