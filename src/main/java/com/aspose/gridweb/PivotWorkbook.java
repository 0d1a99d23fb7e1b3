package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The pivot tables of a sheet (each with its location and its cache), with the workbook's sheets and the data
 * sources of the tables, which follow cells inserted and deleted.
 */
public class PivotWorkbook {
    final FontTable sheets;
    final ItemCollection<SheetPivotTable> tables = new ItemCollection<>();
    final ArrayList<PivotDataSource> sources = new ArrayList<>();

    public PivotWorkbook(FontTable sheets) {
        this.sheets = sheets;
    }

    public int getCount() {
        return tables.size();
    }

    public SheetPivotTable get(int index) {
        return tables.get(index);
    }

    /**
     * Copies the tables of the source that lie in the copied rows (or columns) to the place they are copied to:
     * count rows from sourceIndex to destIndex, or columns when rows is false.
     */
    void copy(PivotWorkbook source, boolean rows, int sourceIndex, int destIndex, int count, CopyOptions options) {
        int last = sourceIndex + count - 1;
        int offset = destIndex - sourceIndex;
        ArrayList<SheetPivotTable> copied = new ArrayList<>();
        for (SheetPivotTable table : source.tables) {
            CellArea area = table.getArea();
            int first = rows ? area.firstRow : area.firstColumn;
            int end = rows ? area.lastRow : area.lastColumn;
            // Only tables lying wholly inside the copied rows or columns are copied; a table that
            // crosses an edge is left out.
            if (first >= sourceIndex && end <= last) {
                // Only the copied dimension moves: rows 10-14 copied to row 20 give offset 10, so
                // a table at rows 11-13 lands at rows 21-23.
                copied.add(table.copy(tables, rows ? offset : 0, rows ? 0 : offset, options));
            }
        }
        // Added after the loop, so copying a workbook onto itself never changes the list being
        // read.
        tables.addAll(copied);
    }
}
