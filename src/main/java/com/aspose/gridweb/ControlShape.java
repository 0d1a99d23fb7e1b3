package com.aspose.gridweb;

/**
 * A dialog box drawing object (type 15).
 */
public class ControlShape extends DrawingObject {

    public ControlShape(DrawingCollection collection) {
        super(collection, 15, collection);
    }
}
