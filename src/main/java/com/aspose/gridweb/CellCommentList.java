package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The comments of a sheet's cells (entries moved with their cells), in cell order once refreshed.
 */
public class CellCommentList extends CommentList {
    /**
     * Kept in insertion order until refresh sorts them.
     */
    private final ArrayList<CellComment> entries = new ArrayList<>();
    public void add(CellComment entry) {
        entries.add(entry);
    }

    @Override
    public CellComment get(int index) {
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
        // Each source entry is re-created at the same cell in this list. The entries must be
        // CellComments, or the cast fails.
        entries.clear();
        for (int i = 0; i < source.getCount(); i++) {
            CellComment entry = (CellComment) source.get(i);
            getEntry(addEntry(entry.getRow(), entry.getColumn())).copyFrom(entry, null);
        }
    }

    public void remove(CellComment entry) {
        entries.remove(entry);
    }

    public void clear() {
        entries.clear();
    }

    /** Adds an entry at a cell; returns its index. */
    public int addEntry(int row, int column) {
        entries.add(new CellComment(this, row, column));
        return entries.size() - 1;
    }

    public CellComment getEntry(int index) {
        return entries.get(index);
    }

    /** Copies the entries of another list that lie in count rows from a source row to the same columns of the
     * rows from a target row. */
    public void copyRange(CellCommentList source, int sourceRow, int targetRow, int count) {
        // Iterates a snapshot, so copying a list onto itself does not fail on the entries it adds.
        for (CellComment e : new ArrayList<>(source.entries)) {
            // Rows sourceRow to sourceRow + count - 1. For example, source 4, target 10 and count
            // 2 move row 5 to row 11.
            if (e.getRow() >= sourceRow && e.getRow() < sourceRow + count) {
                CellComment copy = getEntry(addEntry(targetRow + e.getRow() - sourceRow, e.getColumn()));
                copy.copyFrom(e, null);
            }
        }
    }

    /** Puts the entries back in cell order after their cells moved. */
    public void refresh() {
        // List.sort is stable, so entries on the same cell keep their relative order.
        entries.sort((a, b) -> a.getRow() != b.getRow() ? Integer.compare(a.getRow(), b.getRow())
                : Integer.compare(a.getColumn(), b.getColumn()));
    }
}
