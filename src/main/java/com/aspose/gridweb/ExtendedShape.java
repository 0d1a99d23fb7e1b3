package com.aspose.gridweb;

/**
 * A SmartArt drawing object (type 33): kept with its data as read.
 */
public class ExtendedShape extends DrawingObject {

    public ExtendedShape(DrawingCollection collection) {
        super(collection, 33, collection);
    }

    public void copyFrom(ExtendedShape source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
