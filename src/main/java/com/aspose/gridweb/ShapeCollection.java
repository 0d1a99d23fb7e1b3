package com.aspose.gridweb;

/**
 * The shapes of a sheet or chart as the loaders and page renderer use them: a drawing collection that adds shapes by
 * drawing type and load flags and moves them around by index.
 */
public class ShapeCollection extends DrawingCollection {

    ShapeCollection(FontTable book, SheetContext sheet, DrawingGroup group, Object owner, int zOrder) {
        super(book, sheet, group, owner, zOrder);
    }

    /** Whether the load flags leave charts out (the chart flag 0x100 is not set). */
    public static boolean isChartExcluded(int loadFlags) {
        return (loadFlags & 0x100) == 0;
    }

    /** Adds a shape of the drawing type with the auto shape type, when the load flags allow it. */
    public DrawingObject add(int objectType, int autoShapeType, int loadFlags) {
        return createShape(objectType, autoShapeType, loadFlags);
    }

    /** Takes the shape out of the collection without releasing what it uses. */
    public void detach(DrawingObject shape) {
        unlistShape(shape);
    }

    public void remove(DrawingObject shape) {
        unlistShape(shape);
    }

    public void insert(int index, DrawingObject shape) {
        insertShape(index, shape);
    }
}
