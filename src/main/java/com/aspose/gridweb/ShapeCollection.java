package com.aspose.gridweb;

/**
 * The shapes of a sheet or chart as the loaders and page renderer use them: a drawing collection that adds shapes by
 * drawing type and load flags and moves them around by index.
 */
public class ShapeCollection extends DrawingCollection {

    ShapeCollection(FontTable book, SheetContext sheet, DrawingGroup group, Object owner, int zOrder) {
        super(book, sheet, group, owner, zOrder);
    }

    /** The VML of the sheet's drawing that no shape took (kept as read, UTF-8), or null. */
    byte[] extraXml;

    /** The sparkline groups of the sheet, which the binary sheet reader adds with its shapes. */
    final java.util.ArrayList<Shape> sparklineGroups = new java.util.ArrayList<>();

    void add(Shape group) {
        // Only records a sparkline group; it does not put a shape in the drawing collection.
        sparklineGroups.add(group);
    }

    /** Whether the load flags leave charts out (the chart flag 0x100 is not set). */
    public static boolean isChartExcluded(int loadFlags) {
        // Any flags without the chart bit, including 0, leave charts out.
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
        // Does the same unlisting as detach.
        unlistShape(shape);
    }

    public void insert(int index, DrawingObject shape) {
        insertShape(index, shape);
    }

    public DrawingObject get(int index) {
        return getShape(index);
    }

    /** Copies the shapes of the source's cells from the start to the destination for the count (see copyFrom). */
    public void copyColumns(ShapeCollection source, int start, int destination, int count, CopyOptions options)
            throws Exception {
        copyFrom(source, start, destination, count, options);
    }

    /** Copies the shapes that lie in the count of rows from the start to the rows at the destination. */
    public void copyRows(ShapeCollection source, int start, int destination, int count, CopyOptions options)
            throws Exception {
        copyRowsFrom(source, start, destination, count, options);
    }

    /** Moves the shapes for rows inserted (positive count) or deleted at the range. */
    public void moveRows(CellArea range, int count) {
        applyToShapes(range.toCellRange(), count);
    }

    /** Moves the shapes for columns inserted (positive count) or deleted at the range. */
    public void moveColumns(CellArea range, int count) {
        applyOptions(range.toCellRange(), count);
    }

    /**
     * Shifts the shapes for columns inserted (positive count) or deleted (negative) at the index, only those in the
     * rows from first to last (-1: all rows); shapes wholly in deleted columns are removed.
     */
    public void shiftColumns(int index, int count, int firstRow, int lastRow) {
        // A negative row bound means no bound: top becomes 0 and bottom Integer.MAX_VALUE.
        int top = firstRow < 0 ? 0 : firstRow;
        int bottom = lastRow < 0 ? Integer.MAX_VALUE : lastRow;
        if (count < 0) {
            // Deleting 3 columns at 5 (count -3) removes the shapes lying in columns 5 to 7 before
            // the others are shifted.
            removeInRegion(top, index, bottom, index - count - 1);
        }
        // The range is the single column at the index across the affected rows.
        CellRange range = new CellRange();
        range.startRow = top;
        range.endRow = bottom;
        range.startColumn = index;
        range.endColumn = index;
        for (int i = 0; i < getCount(); i++) {
            DrawingObject shape = getShape(i);
            // Only shapes that overlap the row band are shifted; the others keep their columns.
            if (shape.getLowerRightRow() >= top && shape.getUpperLeftRow() <= bottom) {
                shape.validateShiftColumns(range, count);
            }
        }
    }

    /** Shifts the shapes for rows inserted or deleted at the index, as shiftColumns does for columns. */
    public void shiftRows(int index, int count, int firstColumn, int lastColumn) {
        // Removes every shape wholly in the deleted rows, not only charts.
        shiftRows(index, count, firstColumn, lastColumn, false);
    }

    /** As above for the objects of rows filled after an insert: the fill options concern cells, not shapes. */
    public void shiftRows(int index, int count, int firstColumn, int lastColumn, FillOptions options) {
        shiftRows(index, count, firstColumn, lastColumn, false);
    }

    /**
     * Shifts the shapes for rows inserted (positive count) or deleted (negative) at the index, only those in the
     * columns from first to last (-1: all columns); shapes wholly in deleted rows are removed (charts only, when
     * chartsOnly is set).
     */
    public void shiftRows(int index, int count, int firstColumn, int lastColumn, boolean chartsOnly) {
        int left = firstColumn < 0 ? 0 : firstColumn;
        int right = lastColumn < 0 ? Integer.MAX_VALUE : lastColumn;
        if (count < 0) {
            // Deleting 2 rows at 10 (count -2) removes the shapes in rows 10 to 11, charts only
            // when chartsOnly is set, before the shift.
            removeInRect(index, left, index - count - 1, right, chartsOnly);
        }
        CellRange range = CellRange.of(index, left, index, right);
        for (int i = 0; i < getCount(); i++) {
            DrawingObject shape = getShape(i);
            // Only shapes that overlap the column band are shifted; the others keep their rows.
            if (shape.getLowerRightColumn() >= left && shape.getUpperLeftColumn() <= right) {
                shape.validateShiftRows(range, count);
            }
        }
    }
}
