package com.aspose.gridweb;

/**
 * An auto shape drawing object (type 30) of a preset geometry (the MSO shape type, 1 rectangle by default).
 */
public class FreeformShape extends DrawingObject {

    public FreeformShape(DrawingCollection collection) {
        this(collection, 1);
    }

    public FreeformShape(DrawingCollection collection, int autoShapeType) {
        super(collection, 30, collection);
        setAutoShapeType(autoShapeType);
    }

    public void copyFrom(FreeformShape source, CopyOptions options) {
        super.copyFrom(source, options);
    }
}
