package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A pivot area: the part of a pivot table a format, conditional format or sort applies to, by its type, axis, field
 * position and level, flags, an optional offset range and the field references that select it.
 */
public class ChartElementList {
    byte type;
    byte fieldLevel;
    int firstRow;
    int lastRow;
    int firstColumn;
    int lastColumn;
    final ArrayList<ChartElement> references = new ArrayList<ChartElement>();
    private byte fieldPosition;
    private byte axis;
    private boolean dataOnly;
    private boolean labelOnly;
    private boolean grandRow;
    private boolean grandColumn;
    private boolean cacheIndex;
    private boolean outline;
    private boolean collapsedLevelsAreSubtotals;
    private boolean offsetSet;

    void setFieldPosition(byte value) {
        fieldPosition = value;
    }

    /** The axis: 0 none, 1 rows, 2 columns, 4 page, 8 values. */
    void setAxis(byte value) {
        axis = value;
    }

    void setDataOnly(boolean value) {
        dataOnly = value;
    }

    void setLabelOnly(boolean value) {
        labelOnly = value;
    }

    void setGrandRow(boolean value) {
        grandRow = value;
    }

    void setGrandColumn(boolean value) {
        grandColumn = value;
    }

    void setCacheIndex(boolean value) {
        cacheIndex = value;
    }

    void setOutline(boolean value) {
        outline = value;
    }

    void setCollapsedLevelsAreSubtotals(boolean value) {
        collapsedLevelsAreSubtotals = value;
    }

    /** Sets whether the area has an offset range (firstRow to lastColumn). */
    void setOffsetSet(boolean value) {
        offsetSet = value;
    }

    boolean hasRange() {
        return offsetSet;
    }
}
