package com.aspose.gridweb;

/**
 * A slicer drawing object (type 31): a shape with a text.
 */
public class GroupShapeNode extends DrawingObject {

    GroupShapeNode(DrawingCollection collection) {
        super(collection, 31, collection);
    }
}
