package com.aspose.gridweb;

/**
 * A label form control (type 14): its text comes from the drawing object.
 */
public class ImageNode extends DrawingObject {

    public ImageNode(DrawingCollection collection) {
        super(collection, 14, collection);
    }

    public void copyFrom(ImageNode source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
