package com.aspose.gridweb;

import com.aspose.gridweb.FormulaOperands.CellRef;

/**
 * A cell or area reference of a formula: rows, columns (with the BIFF8 flags 0x4000 column-relative and 0x8000
 * row-relative in the column values), the external sheet item it lies on and the worksheet index; written as A1
 * text by the formula text writer.
 */
public class NestedWriter {
    private static final int COLUMN_MASK = 0x3FFF;

    private final int firstRow;
    private final int firstColumn;
    private final int lastRow;
    private final int lastColumn;
    private final boolean area;
    private ExternSheetItem sheetItem;
    private int sheet = -1;
    /** The relative operand a shared formula reference was read from. */
    private CellRef origin;

    private NestedWriter(int firstRow, int firstColumn, int lastRow, int lastColumn, boolean area) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
        this.area = area;
    }

    static NestedWriter area(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return new NestedWriter(firstRow, firstColumn, lastRow, lastColumn, true);
    }

    static NestedWriter cell(int row, int column) {
        return new NestedWriter(row, column, row, column, false);
    }

    /** The same reference on the given external sheet item. */
    NestedWriter withSheet(ExternSheetItem item) {
        NestedWriter copy = copy();
        copy.sheetItem = item;
        copy.sheet = item == null ? sheet : item.firstSheet & 0xFFFF;
        return copy;
    }

    /** The same reference on the worksheet of the given index. */
    NestedWriter inSheet(int sheetIndex) {
        NestedWriter copy = copy();
        copy.sheet = sheetIndex;
        return copy;
    }

    private NestedWriter copy() {
        NestedWriter copy = new NestedWriter(firstRow, firstColumn, lastRow, lastColumn, area);
        copy.sheetItem = sheetItem;
        copy.sheet = sheet;
        copy.origin = origin;
        return copy;
    }

    public int getFirstRow() {
        return firstRow;
    }

    /** The first column with its relative flags. */
    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    int firstColumnIndex() {
        return firstColumn & COLUMN_MASK;
    }

    int lastColumnIndex() {
        return lastColumn & COLUMN_MASK;
    }

    public boolean isArea() {
        return area;
    }

    public boolean isSingle() {
        return !area || firstRow == lastRow && firstColumnIndex() == lastColumnIndex();
    }

    public boolean hasSheet() {
        return sheetItem != null;
    }

    /** The index of the external sheet item in the workbook's table. */
    public short getSheetIndex() {
        return (short) (sheetItem == null ? -1 : sheetItem.index);
    }

    ExternSheetItem getSheetItem() {
        return sheetItem;
    }

    /** The worksheet index, or -1 when the reference lies on the formula's own sheet. */
    public int getSheet() {
        return sheet;
    }

    /** The key of the first cell in its sheet: row << 14 | column. */
    public int getIndex() {
        return firstRow << 14 | firstColumnIndex();
    }

    public CellRef getCellRef() {
        return origin;
    }

    boolean contains(int row, int column) {
        return row >= firstRow && row <= lastRow && column >= firstColumnIndex() && column <= lastColumnIndex();
    }

    /** Appends the reference as A1 text, with the sheet prefix the writer formats for the sheet item. */
    public void write(StringBuilder sb, FormulaTextWriter writer) {
        if (sheetItem != null) {
            sb.append(writer.getExternSheetPrefix(sheetItem.index));
        }
        appendCell(sb, firstRow, firstColumn);
        if (area) {
            sb.append(':');
            appendCell(sb, lastRow, lastColumn);
        }
    }

    private static void appendCell(StringBuilder sb, int row, int column) {
        if ((column & 0x4000) == 0) {
            sb.append('$');
        }
        DateConverter.appendColumnName(sb, column & COLUMN_MASK);
        if ((column & 0x8000) == 0) {
            sb.append('$');
        }
        sb.append(row + 1);
    }
}
