package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to recalculate a worksheet after the browser changed some of its cells: the sheet, its
 * index in the workbook, and the changed cells (GridCell).
 */
public class CalculationRequest {
    private final GridWorksheet sheet;
    private final int sheetIndex;
    private final List<GridCell> cells;

    public CalculationRequest(GridWorksheet sheet, int sheetIndex, ArrayList modifiedCells) {
        this.sheet = sheet;
        this.sheetIndex = sheetIndex;
        this.cells = new ArrayList<GridCell>(modifiedCells);
    }

    public GridWorksheet getSheet() {
        return sheet;
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public List<GridCell> getCells() {
        return cells;
    }
}
