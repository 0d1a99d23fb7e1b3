/*
 * Holds a table's columns in a list whose order gives each column's position, which
 * Column.getIndex reads back through indexOf; getNextId hands out fresh ids from the columns'
 * maxIndex values, and copyFrom rebuilds the list from another table's columns.
 */
package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The columns of a table (list object).
 */
public class ColumnCells implements Iterable<Column> {
    private final SheetTable owner;
    private final ArrayList<Column> columns = new ArrayList<>();

    public ColumnCells(SheetTable owner) {
        this.owner = owner;
    }

    public SheetTable getOwner() {
        return owner;
    }

    public int getCount() {
        return columns.size();
    }

    public Column get(int index) {
        return columns.get(index);
    }

    /**
     * Matches by identity (Column has no equals) and gives -1 for a column not in this table.
     */
    int indexOf(Column column) {
        return columns.indexOf(column);
    }

    public void add(Column column) {
        columns.add(column);
    }

    public void insert(int index, Column column) {
        columns.add(index, column);
    }

    public void removeAt(int index) {
        columns.remove(index);
    }

    public void clear() {
        columns.clear();
    }

    /** The id a new column gets: one above the highest id of the columns. */
    public int getNextId() {
        // Starting at 0 makes an empty table's first id 1; maxIndex values 3 and 7 give 8.
        int max = 0;
        for (Column c : columns) {
            max = Math.max(max, c.maxIndex);
        }
        return max + 1;
    }

    @Override
    public Iterator<Column> iterator() {
        return columns.iterator();
    }

    public void copyFrom(ColumnCells source, CopyOptions options) {
        columns.clear();
        for (Column c : source.columns) {
            // Each copy is owned by this collection, so its getIndex looks in this list.
            columns.add(c.copyTo(this));
        }
    }
}
