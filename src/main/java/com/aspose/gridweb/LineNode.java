package com.aspose.gridweb;

/**
 * An oval drawing object (type 3): its text and line and fill come from the drawing object.
 */
public class LineNode extends DrawingObject {

    public LineNode(DrawingCollection collection) {
        // Type 3; the collection is given twice.
        super(collection, 3, collection);
    }

    public void copyFrom(LineNode source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
