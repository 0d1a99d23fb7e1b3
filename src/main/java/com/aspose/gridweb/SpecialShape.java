package com.aspose.gridweb;

/**
 * A slicer of a sheet as the drawing collection adds it, with the slicer's model (null when it is made anew).
 */
public class SpecialShape extends GroupShapeNode {
    private Object model;

    public SpecialShape(DrawingCollection collection, Object model) {
        super(collection);
        this.model = model;
    }

    public void copyFrom(SpecialShape source, CopyOptions options) {
        super.copyFrom(source, options);
        model = source.model;
    }
}
