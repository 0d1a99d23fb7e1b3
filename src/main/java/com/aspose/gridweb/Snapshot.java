package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The formulas of a workbook's sheets at one moment, as a change to the sheets' cells (a shift of rows, columns
 * or a range) finds them before it moves their references.
 */
public class Snapshot {
    final ArrayList<Worksheet> sheets = new ArrayList<>();
    final ArrayList<ArrayList<BinaryValue>> formulas = new ArrayList<>();

    /**
     * The two lists stay parallel: entry s of formulas holds the formula values of entry s of
     * sheets, in the book's sheet order.
     */
    public Snapshot(FontTable book) {
        for (int n = 0; n < book.getSheetCount(); n++) {
            Worksheet sheet = book.getSheet(n);
            BinaryValueStore store = sheet.getCells().dependencies;
            ArrayList<BinaryValue> list = new ArrayList<>();
            // Only the first size slots of items are read. Null slots and non-formula values are
            // skipped.
            for (int i = 0; i < store.size; i++) {
                BinaryValue v = store.items[i];
                if (v != null && v.isFormula()) {
                    list.add(v);
                }
            }
            sheets.add(sheet);
            formulas.add(list);
        }
    }

    /** Moves the references of the captured formulas of a sheet (-1: of all sheets) lying in an area. */
    void shift(int sheetIndex, CellArea area, int rows, int columns) {
        for (int s = 0; s < sheets.size(); s++) {
            Worksheet sheet = sheets.get(s);
            if (sheetIndex >= 0 && sheet.getIndex() != sheetIndex) {
                continue;
            }
            // Only the formulas captured at construction are moved. Formulas added to the sheet
            // later are not.
            for (BinaryValue v : formulas.get(s)) {
                FormulaShifter.shift(sheet, false, area.firstRow, rows, area.lastRow, 0, area.firstColumn, columns,
                        area.lastColumn, 0, sheetIndex, -1, v.formula);
            }
        }
    }
}
