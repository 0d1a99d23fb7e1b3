/*
 * Keeps the grid's per-sheet display settings, and its page and scroll state, so they can be put
 * back on a grid later. The constructor copies each sheet's maps and fields into a SheetInfo
 * stored under the sheet's name. applyTo looks up each current sheet by name, writes copies of
 * what was kept back onto it, and then restores the page and the two client state strings.
 */
package com.aspose.gridweb;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the grid keeps about its worksheets beyond the workbook file, saved with the session between
 * requests: for each sheet (by name) its header captions and tool tips, its read-only rows, columns and
 * cells, its client state and shown window; and the grid's current page and scroll positions.
 */
public class WorksheetExtraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by sheet name, so a renamed sheet gets nothing back. If two sheets share a name, only
     * the later one's settings are kept.
     */
    private final HashMap<String, SheetInfo> sheets = new HashMap<String, SheetInfo>();
    private final int currentPage;
    private final String scrollLeft;
    private final String scrollTop;

    public WorksheetExtraInfo(MainWeb web) {
        for (int i = 0; i < web.getWorkSheets().getCount(); i++) {
            GridWorksheet sheet = web.getWorkSheets().get(i);
            sheets.put(sheet.getName(), new SheetInfo(sheet));
        }
        currentPage = web.currentPage;
        scrollLeft = web.clientStateA;
        scrollTop = web.clientStateB;
    }

    /**
     * Gives the grid's sheets of the same names back what was kept of them.
     */
    public void applyTo(MainWeb web) {
        // Only sheets that exist now and were in the snapshot are restored. Other sheets keep
        // their current settings, and kept entries with no matching sheet are ignored.
        for (int i = 0; i < web.getWorkSheets().getCount(); i++) {
            GridWorksheet sheet = web.getWorkSheets().get(i);
            SheetInfo info = sheets.get(sheet.getName());
            if (info != null) {
                info.applyTo(sheet);
            }
        }
        web.currentPage = currentPage;
        web.clientStateA = scrollLeft;
        web.clientStateB = scrollTop;
    }

    private static final class SheetInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private final HashMap columnCaptions;
        private final HashMap rowCaptions;
        private final HashMap cellInfo;
        private final HashMap columnReadonly;
        private final HashMap rowReadonly;
        private final HashMap marks;
        private final boolean allCellsReadonly;
        private final String cachedName;
        private final String cachedFormulaText;
        /**
         * Four positional values in the order anchorRow, rowGroupDepth, pendingRowIndex,
         * columnGroupDepth; the constructor and applyTo must use the same order.
         */
        private final int[] window;

        SheetInfo(GridWorksheet sheet) {
            // Copies the maps so later edits on the sheet do not change the snapshot. The copies
            // are shallow, so keys and values stay shared, and serializing the snapshot needs
            // every one of them to be Serializable.
            columnCaptions = new HashMap(sheet.columnCaptions);
            rowCaptions = new HashMap(sheet.rowCaptions);
            cellInfo = new HashMap(sheet.cellInfoMap);
            columnReadonly = new HashMap(sheet.columnReadonlyFlags);
            rowReadonly = new HashMap(sheet.rowReadonlyFlags);
            marks = new HashMap(sheet.extraProperties);
            allCellsReadonly = sheet.allCellsReadonly;
            cachedName = sheet.cachedName;
            cachedFormulaText = sheet.cachedFormulaText;
            window = new int[] { sheet.anchorRow, sheet.rowGroupDepth, sheet.pendingRowIndex, sheet.columnGroupDepth };
        }

        void applyTo(GridWorksheet sheet) {
            // Gives the sheet fresh copies, so the same snapshot can be applied again without the
            // sheet's later edits leaking into it.
            sheet.columnCaptions = new HashMap(columnCaptions);
            sheet.rowCaptions = new HashMap(rowCaptions);
            sheet.cellInfoMap = new HashMap(cellInfo);
            sheet.columnReadonlyFlags = new HashMap(columnReadonly);
            sheet.rowReadonlyFlags = new HashMap(rowReadonly);
            sheet.extraProperties = new HashMap(marks);
            sheet.allCellsReadonly = allCellsReadonly;
            sheet.cachedName = cachedName;
            sheet.cachedFormulaText = cachedFormulaText;
            sheet.anchorRow = window[0];
            sheet.rowGroupDepth = window[1];
            sheet.pendingRowIndex = window[2];
            sheet.columnGroupDepth = window[3];
        }
    }
}
