package com.aspose.gridweb;

/**
 * A window of a sheet as the record writer saves it: zoom, pane state, whether it is active, its selection
 * and extra records.
 */
public class WorksheetItem {
    private int zoom = 100;
    /** 0 normal, 1 split, 2 frozen panes. */
    private int paneState;
    private boolean active;
    PaneSelection selection;
    ItemList extras;
    private int topRow;
    private int leftColumn;

    /** The frozen rows and columns of the window's panes. */
    int splitRows;
    int splitColumns;

    /** A custom view's window, which its reader fills. */
    WorksheetItem() {
    }

    /** The window of a sheet as it shows now: its zoom, frozen panes, first row and column, and selection. */
    WorksheetItem(Worksheet sheet) {
        zoom = sheet.getZoom();
        active = sheet.getIndex() == sheet.getWorkbook().getActiveIndex();
        selection = sheet.getSelectionInfo();
        topRow = sheet.getFirstVisibleRow();
        leftColumn = sheet.getFirstVisibleColumn();
        int[] panes = sheet.getFreezedPanes();
        if (panes != null) {
            paneState = 2;
            splitRows = panes[2];
            splitColumns = panes[3];
        }
    }

    public int getTopRow() {
        return topRow;
    }

    public int getLeftColumn() {
        return leftColumn;
    }

    public int getZoom() {
        return zoom;
    }

    public int getPaneState() {
        return paneState;
    }

    public boolean isActive() {
        return active;
    }

    /** Moves the window's top row when rows are inserted (count &gt; 0) or deleted before it. */
    public void shiftRows(int row, int count) {
        if (topRow >= row) {
            topRow = Math.max(row, topRow + count);
        }
    }

    public void shiftColumns(int column, int count) {
        if (leftColumn >= column) {
            leftColumn = Math.max(column, leftColumn + count);
        }
    }
}
