package com.aspose.gridweb;

/**
 * A polygon drawing object (type 9): its path is the geometry of the drawing object.
 */
public class OleControl extends DrawingObject {

    public OleControl(DrawingCollection collection) {
        super(collection, 9, collection);
    }

    public void copyFrom(OleControl source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
