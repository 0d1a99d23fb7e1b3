package com.aspose.gridweb;

/**
 * The vertical page breaks of a sheet as the BIFF8 writer writes them: each a range before a column (the start
 * column) over a span of rows.
 */
public abstract class RowBreakList {
    public abstract int size();

    public abstract CellRange get(int index);
}
