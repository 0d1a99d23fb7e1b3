package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The comments of a sheet's cells (entries moved with their cells), in cell order once refreshed.
 */
public class SheetNameList extends CommentList {
    private final ArrayList<SheetNameEntry> entries = new ArrayList<>();
    public void add(SheetNameEntry entry) {
        entries.add(entry);
    }

    @Override
    public SheetNameEntry get(int index) {
        return entries.get(index);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    public int size() {
        return entries.size();
    }

    @Override
    public void removeAt(int index) {
        entries.remove(index);
    }

    @Override
    public void copyFrom(CommentList source) {
        entries.clear();
        for (int i = 0; i < source.getCount(); i++) {
            SheetNameEntry entry = (SheetNameEntry) source.get(i);
            getEntry(addEntry(entry.getRow(), entry.getColumn())).copyFrom(entry, null);
        }
    }

    public void remove(SheetNameEntry entry) {
        entries.remove(entry);
    }

    public void clear() {
        entries.clear();
    }

    /** Adds an entry at a cell; returns its index. */
    public int addEntry(int row, int column) {
        entries.add(new SheetNameEntry(this, row, column));
        return entries.size() - 1;
    }

    public SheetNameEntry getEntry(int index) {
        return entries.get(index);
    }

    /** Copies the entries of another list that lie in count rows from a source row to the same columns of the
     * rows from a target row. */
    public void copyRange(SheetNameList source, int sourceRow, int targetRow, int count) {
        for (SheetNameEntry e : new ArrayList<>(source.entries)) {
            if (e.getRow() >= sourceRow && e.getRow() < sourceRow + count) {
                SheetNameEntry copy = getEntry(addEntry(targetRow + e.getRow() - sourceRow, e.getColumn()));
                copy.copyFrom(e, null);
            }
        }
    }

    /** Puts the entries back in cell order after their cells moved. */
    public void refresh() {
        entries.sort((a, b) -> a.getRow() != b.getRow() ? Integer.compare(a.getRow(), b.getRow())
                : Integer.compare(a.getColumn(), b.getColumn()));
    }
}
