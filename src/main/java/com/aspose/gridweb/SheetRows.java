package com.aspose.gridweb;

/**
 * The rows of a sheet by row index, as the grid control asks for them.
 */
public class SheetRows {
    final SheetData sheet;

    SheetRows(SheetData sheet) {
        this.sheet = sheet;
    }

    /** The row of an index, made (with its record) if it has none yet. */
    public Row get(int rowIndex) {
        return sheet.getRow(rowIndex);
    }

    /**
     * What the grid shows of the row of an index (hidden, outline level, whether its group is expanded), or null
     * when the row has no record. A hidden row's group is collapsed when none of the group's rows shows.
     */
    public RowInfo getRow(int rowIndex) {
        Row row = sheet.getRowIfExists(rowIndex);
        if (row == null) {
            return null;
        }
        int level = row.getOutlineLevel();
        return new RowInfo(row, !row.isHidden() || level == 0 || shows(rowIndex, level, -1) || shows(rowIndex, level, 1));
    }

    /** Whether a row of a row's group shows, looking from the row up (step -1) or down (step 1). */
    private boolean shows(int rowIndex, int level, int step) {
        for (int i = rowIndex + step; i >= 0; i += step) {
            Row next = sheet.getRowIfExists(i);
            if (next == null || next.getOutlineLevel() < level) {
                return false;
            }
            if (!next.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
