package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Cell references of a sheet (its commented or linked ranges), each over a range of cells.
 */
public class CommentCollection {
    final Worksheet sheet;
    private final ArrayList<CellReference> items = new ArrayList<>();

    public CommentCollection(Worksheet sheet) {
        this.sheet = sheet;
    }

    /** Adds a reference; returns its index. */
    public int add(CellReference reference) {
        items.add(reference);
        return items.size() - 1;
    }

    public CellReference get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    public void clear() {
        items.clear();
    }

    /** The reference at the index as a comment of an export: its range, and its message as the text. */
    public Comment getCommentAt(int index) {
        CellReference reference = items.get(index);
        Comment comment = new Comment();
        comment.setRange(reference.getRange().toCellRange());
        comment.text = reference.getMessage();
        return comment;
    }
}
