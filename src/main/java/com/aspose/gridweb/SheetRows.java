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
     * when the row has no record.
     */
    public RowInfo getRow(int rowIndex) {
        Row row = sheet.getRowIfExists(rowIndex);
        if (row == null) {
            return null;
        }
        Row summary = row.getOutlineLevel() == 0 ? null : summaryRow(rowIndex, row.getOutlineLevel());
        return new RowInfo(row, summary == null || !summary.isCollapsed());
    }

    /**
     * The summary row of a grouped row's group, which keeps whether the group is collapsed: the first row under
     * it (over it when summaries are above) of a lower outline level; null when that row has no record.
     */
    private Row summaryRow(int rowIndex, int level) {
        int step = sheet.sheet.getOutline().isSummaryRowBelow() ? 1 : -1;
        for (int i = rowIndex + step; i >= 0; i += step) {
            Row next = sheet.getRowIfExists(i);
            if (next == null || next.getOutlineLevel() < level) {
                return next;
            }
        }
        return null;
    }
}
