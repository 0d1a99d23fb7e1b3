package com.aspose.gridweb;

/**
 * The hyperlinks of a sheet, each over a range of cells.
 */
public class HyperlinkList extends CellReferenceList {
    public HyperlinkList(SheetData cells) {
        super(cells.sheet);
    }

    /** Adds a link over rows by columns cells from a cell to an address; returns its index. */
    public int add(int row, int column, int rows, int columns, String address, boolean parseAddress, int kind) {
        // The last cell is the first plus the count minus one: row 2, column 3, 2 rows by 3
        // columns covers rows 2 to 3 and columns 3 to 5.
        CellReference link = new CellReference(this, CellArea.create(row, column, row + rows - 1,
                column + columns - 1));
        link.setAddress(address, parseAddress);
        return add(link);
    }

    /** Moves the links for count rows inserted (or deleted) at a row; links of deleted rows go. */
    public void shiftRows(int row, int count) {
        shift(row, count, true);
    }

    public void shiftColumns(int column, int count) {
        shift(column, count, false);
    }

    private void shift(int at, int count, boolean rows) {
        // Walks backwards so that removeAt(i) does not skip the link after the removed one.
        for (int i = getCount() - 1; i >= 0; i--) {
            CellArea a = get(i).getArea();
            CellRange r = CellRange.of(a.firstRow, a.firstColumn, a.lastRow, a.lastColumn);
            boolean[] clipped = {false};
            r = rows ? RangeUtil.shiftRows(r, at, count, clipped) : RangeUtil.shiftColumns(r, at, count, clipped);
            // A link whose shifted range is invalid is removed; every other link takes the shifted
            // range.
            if (r.isInvalid()) {
                removeAt(i);
            } else {
                get(i).area = CellArea.create(r.startRow, r.startColumn, r.endRow, r.endColumn);
            }
        }
    }

    /** Copies the links of count rows of another sheet from a source row to a target row. */
    public void copyRows(HyperlinkList source, int sourceRow, int targetRow, int count, CopyOptions options) {
        // The source area is whole rows across every column, and only links lying wholly inside it
        // are copied. Copying 2 rows from row 5 to row 10 moves a link over rows 5 to 6 to rows 10
        // to 11.
        copy(source, CellArea.create(sourceRow, 0, sourceRow + count - 1, RangeChecker.MAX_COLUMN), targetRow - sourceRow,
                0);
    }

    public void copyColumns(HyperlinkList source, int sourceColumn, int targetColumn, int count,
            CopyOptions options) {
        copy(source, CellArea.create(0, sourceColumn, RangeChecker.MAX_ROW, sourceColumn + count - 1), 0,
                targetColumn - sourceColumn);
    }

    private void copy(HyperlinkList source, CellArea from, int rows, int columns) {
        // The count is read once, so when source is this list, the copies added during the loop
        // are not visited again.
        for (int i = 0, n = source.getCount(); i < n; i++) {
            CellReference link = source.get(i);
            CellArea a = link.getArea();
            if (a.firstRow >= from.firstRow && a.lastRow <= from.lastRow && a.firstColumn >= from.firstColumn
                    && a.lastColumn <= from.lastColumn) {
                CellReference copy = new CellReference(this, CellArea.create(a.firstRow + rows,
                        a.firstColumn + columns, a.lastRow + rows, a.lastColumn + columns));
                // The address is taken as text and not parsed again.
                copy.setAddress(link.getAddress(), false);
                add(copy);
            }
        }
    }
}
