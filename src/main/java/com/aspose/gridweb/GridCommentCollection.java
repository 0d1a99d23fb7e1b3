package com.aspose.gridweb;

/**
 * The comments of a grid worksheet, over the worksheet's comments.
 */
public class GridCommentCollection {
    final CellReferenceList comments;

    GridCommentCollection(CellReferenceList comments) {
        this.comments = comments;
    }

    public int getCount() {
        return comments.getCount();
    }

    /** The comment at the index: its cell, note and author. */
    public CellComment get(int index) {
        // Looked up on each call; nothing is cached in this collection.
        return comments.sheet.getCellComments().get(index);
    }
}
