package com.aspose.gridweb;

/**
 * A shape already read from the binary drawing that a VML shape matches: the shape, its index, order and flags, its
 * part and picture.
 */
public class ShapeMatch {
    DrawingObject shape;
    int index;
    int order;
    int flags;
    ShapePart part;
    ImageShape picture;
    private boolean active = true;

    public void setActive(boolean value) {
        active = value;
    }
}
