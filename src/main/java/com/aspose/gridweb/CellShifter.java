package com.aspose.gridweb;

/**
 * What the CSV loader does to a row's existing cells before it writes new ones, and its text limit check.
 */
public final class CellShifter {
    private CellShifter() {
    }

    /** Removes the cells at positions first to last of a row (they are to be replaced). */
    public static void shiftRange(SheetData sheet, CellTableRow row, int first, int last) {
        // Erasing from the last position back keeps the lower positions that are still to be
        // erased in place.
        for (int p = last; p >= first; p--) {
            CellEraser.erase(sheet, row, p);
        }
    }

    /** Fails for a text longer than a cell holds (32767 characters). */
    public static void reportTooLong(String cellName) {
        // This always throws, with code 10, so callers need no path after it.
        throw new CellOperationException(10, "The text of cell " + cellName + " is longer than 32767 characters.");
    }
}
