package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The cells of a sheet with what the BIFF8 sheet writer keeps while it writes them: the column styles and widths it
 * reads (recordBuffer, memoryBuffer), the merged ranges (cellRecords) and the ids of the drawing's shapes.
 */
public class SheetCells extends SheetCellData {
    /** The shapes of the sheet's drawing written between begin and end: the first shape id and the count. */
    static final class DrawingState {
        int firstId;
        int count;
        boolean open;

        /**
         * Starts a drawing at its first shape id with the count back at zero; the drawing stays
         * open until end().
         */
        void begin(int firstId) {
            this.firstId = firstId;
            count = 0;
            open = true;
        }

        void end() {
            open = false;
        }
    }

    RecordBuffer recordBuffer;
    MemoryBuffer memoryBuffer;
    /** The merged ranges of the sheet (MERGECELLS). */
    final ArrayList<CellArea> cellRecords;
    private final DrawingState drawingState = new DrawingState();

    SheetCells(Worksheet sheet) {
        super(sheet);
        // The merged ranges are the very list mergedRegions holds, not a copy, so a range added
        // through either shows in both.
        cellRecords = mergedRegions;
    }

    DrawingState getDrawingState() {
        return drawingState;
    }

    void closeRecordBuffer() {
        recordBuffer = null;
    }

    void closeMemoryBuffer() {
        memoryBuffer = null;
    }

    /** Gives the cell table back its initial size after the write. */
    void compact() {
        resetGridSize();
    }

    PrintSettings getPrintSettings() {
        return sheet.getPageSetup();
    }

    /** The workbook, which keeps the column and style data the sheet's records are written with. */
    FontTable getColumnTable() {
        return getWorkbook();
    }

    /** The height in twips of rows without a record of their own. */
    int getDefaultRowHeight() {
        return getStandardHeightRaw();
    }

    /** The DEFAULTROWHEIGHT flags: 1 the height differs from the font's, 2 such rows are hidden. */
    int getDefaultRowFlags() {
        // A height of 255 on shown rows gives 0; a height of 300 on hidden rows gives 1 | 2 = 3.
        return (getStandardHeightRaw() != 255 ? 1 : 0) | (isDefaultRowHidden() ? 2 : 0);
    }
}
