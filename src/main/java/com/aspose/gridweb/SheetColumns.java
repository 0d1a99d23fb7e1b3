package com.aspose.gridweb;

/**
 * The columns of a sheet by column index, as the grid control and the sheet reader ask for them.
 */
public class SheetColumns {
    final RowInfoList store;

    SheetColumns(RowInfoList store) {
        this.store = store;
    }

    /** The column of an index, given a record of its own (with the default width) if it has none yet. */
    public ColumnData get(int column) {
        return store.getOrCreate(column);
    }

    /** The column of an index, given a record of its own if it has none yet. */
    public ColumnData getOrCreate(int column) {
        return store.getOrCreate(column);
    }

    /**
     * The record of the last column, which a column record reaching the last column is read into (the reader
     * gives it the record's first column).
     */
    public ColumnData getDefaultColumn() {
        return store.getOrCreate(16383);
    }

    /** Sets the width in characters of the columns without a record of their own. */
    public void setDefaultWidth(double value) {
        store.setDefaultWidth(value);
    }
}
