package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The selection in a pane of a sheet window: the active cell, the selected ranges and which of them is active.
 */
public class PaneSelection {
    private final int pane;
    private int activeRow;
    private int activeColumn;
    private int activeRangeIndex;
    private ArrayList<CellRange> ranges = new ArrayList<>();

    public PaneSelection(int pane) {
        this.pane = pane;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    public void setActiveRow(int value) {
        activeRow = value;
    }

    public void setActiveColumn(int value) {
        activeColumn = value;
    }

    public void setActiveRangeIndex(int value) {
        activeRangeIndex = value;
    }

    public void setRanges(ArrayList<CellRange> value) {
        ranges = value == null ? new ArrayList<>() : value;
    }

    boolean hasRange() {
        return !ranges.isEmpty();
    }

    /** The active selected range, or the active cell when nothing else is selected. */
    public CellRange getRange() {
        if (activeRangeIndex >= 0 && activeRangeIndex < ranges.size()) {
            return ranges.get(activeRangeIndex);
        }
        return CellRange.of(activeRow, activeColumn, activeRow, activeColumn);
    }
}
