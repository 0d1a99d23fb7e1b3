package com.aspose.gridweb;

/**
 * A drawing object of type 34 (custom XML content): kept with its data as read.
 */
public class MediaShape extends DrawingObject {

    public MediaShape(DrawingCollection collection) {
        super(collection, 34, collection);
    }

    public void copyFrom(MediaShape source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
