package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;

/**
 * A group drawing object: its child shapes, its own coordinate space (origin and size) and flips.
 */
public class ContainerNode extends DrawingObject {

    /** The coordinate space of a group: origin and size in group units ("coordorigin" and "coordsize" of VML). */
    static final class Coordinates {
        int originX;
        int originY;
        int width = 1000;
        int height = 1000;
        boolean custom;
    }

    private final Coordinates coordinates = new Coordinates();
    private List<DrawingObject> children = new ArrayList<DrawingObject>();

    public ContainerNode(DrawingCollection collection) {
        super(collection, 0, collection);
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public List<DrawingObject> getChildList() {
        return children;
    }

    public List<DrawingObject> getChildren() {
        return children;
    }

    public DrawingObject[] getShapes() {
        return children.toArray(new DrawingObject[0]);
    }

    /** Adds a child shape and makes this group its parent. */
    public void addChild(DrawingObject shape) {
        if (shape.parent != null && shape.parent != this) {
            shape.parent.getChildList().remove(shape);
        }
        shape.parent = this;
        if (!children.contains(shape)) {
            children.add(shape);
        }
    }

    /** Adds a shape to the group, keeping its place relative to the group's top-left corner. */
    public void addShape(DrawingObject shape) {
        addChild(shape);
        shape.getProperties().getGroupFlags().setChild(true);
        shape.setRectangle(0, true, shape.getLeft() - getLeft(), shape.getTop() - getTop(), shape.getWidth(),
                shape.getHeight());
    }

    public void resetChildren() {
        children = new ArrayList<DrawingObject>();
    }

    /** The pixel bounds of the group. */
    public Bounds getGroupBounds() {
        return getBounds();
    }

    public void copyFrom(ContainerNode source, CopyOptions options) {
        super.copyFrom(source, options);
        coordinates.originX = source.coordinates.originX;
        coordinates.originY = source.coordinates.originY;
        coordinates.width = source.coordinates.width;
        coordinates.height = source.coordinates.height;
        coordinates.custom = source.coordinates.custom;
    }
}
