package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;

/**
 * A range of cells of a sheet: the area and the sheet's cells.
 */
public class PageInfo {
    public final CellArea area;
    public final SheetData cells;

    public PageInfo(CellRange area, SheetData cells) {
        this.area = CellArea.create(area.startRow, area.startColumn, area.endRow, area.endColumn);
        this.cells = cells;
    }

    public CellArea getRange() {
        return this.area;
    }

    public int getFirstRow() {
        return this.area.firstRow;
    }

    public int getFirstColumn() {
        return this.area.firstColumn;
    }

    public int getRowCount() {
        return this.area.getRowCount();
    }

    public int getColumnCount() {
        return this.area.getColumnCount();
    }

    /** The range as an absolute reference formula, such as =Sheet1!$A$1:$C$5 (the sheet name quoted when needed). */
    public String toFormula() {
        // A name that is not a plain identifier is quoted, with inner apostrophes doubled: "My
        // Sheet" gives 'My Sheet' and "a'b" gives 'a''b'.
        String name = this.cells.sheet.getName();
        if (!name.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            name = "'" + name.replace("'", "''") + "'";
        }
        // Indexes are 0-based and references 1-based, so row index 2 becomes $3.
        String first = "$" + CellNameUtil.columnIndexToName(this.area.firstColumn) + "$" + (this.area.firstRow + 1);
        String last = "$" + CellNameUtil.columnIndexToName(this.area.lastColumn) + "$" + (this.area.lastRow + 1);
        // A single cell has no colon part, giving for example =Sheet1!$B$3.
        return "=" + name + "!" + first + (first.equals(last) ? "" : ":" + last);
    }
}
