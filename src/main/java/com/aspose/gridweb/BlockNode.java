package com.aspose.gridweb;

import java.util.HashMap;

/**
 * The row cache that keeps the Row views it hands out, so that the renderers and the auto-fit work on the
 * same rows while they change heights and flags. The page size tells the kind (16: blocks of rows; plus 1
 * when the rows share their styles).
 */
public class BlockNode extends PageFactory {
    private final int pageSize;
    private final HashMap<Integer, Row> rows = new HashMap<>();

    public BlockNode(SheetData sheet, WorksheetCells cells, int pageSize) {
        super(sheet, cells);
        this.pageSize = pageSize;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    Row rowAt(int position) {
        int rowIndex = cells.cellTable.getRowIndex(position);
        Row row = rows.get(rowIndex);
        if (row == null) {
            row = new Row(sheet, cells, cells.cellTable.getRowData(position), (pageSize & 1) == 0);
            rows.put(rowIndex, row);
        } else {
            row.refresh();
        }
        return row;
    }
}
