package com.aspose.gridweb;

/**
 * The key an image provider looks a shape's picture up by: the shape's type, name and upper-left cell.
 */
public class ShapeKey {
    private final DrawingShape shape;

    public ShapeKey(DrawingShape shape) {
        this.shape = shape;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ShapeKey)) {
            return false;
        }
        DrawingShape s = ((ShapeKey) other).shape;
        return s.getObjectType() == shape.getObjectType() && s.getName().equals(shape.getName())
                && s.getUpperLeftRow() == shape.getUpperLeftRow() && s.getUpperLeftColumn() == shape.getUpperLeftColumn();
    }

    @Override
    public int hashCode() {
        return ((shape.getObjectType() * 31 + shape.getName().hashCode()) * 31 + shape.getUpperLeftRow()) * 31
                + shape.getUpperLeftColumn();
    }
}
