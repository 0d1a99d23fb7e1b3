package com.aspose.gridweb;

/**
 * Removes cells from a row, giving back the shared strings and stored values they held.
 */
public final class CellEraser {
    private CellEraser() {
    }

    /** Removes the cell at a position of a row. */
    public static void erase(SheetData sheet, RowData row, int position) {
        release(row, position);
        row.removePositions(position, 1);
    }

    static void release(RowData row, int position) {
        int type = row.getType(position);
        if (type == 4) {
            row.strings.remove(row.getValueKey(position));
        } else if (type == 5) {
            row.values.remove(row.getValueKey(position));
        }
    }
}
