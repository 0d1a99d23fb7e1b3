package com.aspose.gridweb;

/**
 * The shapes of a grid worksheet, over the worksheet's drawing shapes.
 */
public class GridShapeCollection {
    private final ShapeCollection shapes;

    GridShapeCollection(ShapeCollection shapes) {
        this.shapes = shapes;
    }

    public int getCount() {
        return shapes.getCount();
    }

    public GridShape get(int index) {
        // Each call wraps the shape anew, so two calls never return the same GridShape.
        return new GridShape(shapes.getShape(index));
    }
}
