package com.aspose.gridweb;

/**
 * The custom geometry of a shape: its paths (read from the VML path), the guides their coordinates may name (the
 * shape's adjust values) and how the paths fit the shape (0 stretched).
 */
public class ListOwner {
    private final DrawingObject shape;
    private final ListSpec paths = new ListSpec();
    private final int fitMode = 0;

    public ListOwner(DrawingObject shape) {
        this.shape = shape;
    }

    /** The list paths are added to. */
    public ListSpec getPathList() {
        return this.paths;
    }

    /**
     * getPathList, getPaths and getListSpec all return the same list.
     */
    public PathCollection getPaths() {
        return this.paths;
    }

    public ListSpec getListSpec() {
        return this.paths;
    }

    public GeometryValues getGuides() {
        // A shape with no geometry gets a new empty set of guides on every call, so changes made
        // to that set are not kept.
        return this.shape.getGeometry() == null ? new GeometryValues() : this.shape.getGeometry().getAdjustValues();
    }

    public int getFitMode() {
        return this.fitMode;
    }
}
