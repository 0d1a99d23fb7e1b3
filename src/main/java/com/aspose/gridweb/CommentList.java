package com.aspose.gridweb;

/**
 * The comments of a sheet's cells, as the cell data reads them; the sheet's CellCommentList is the list.
 */
public abstract class CommentList {
    public abstract CommentItem get(int index);

    public abstract int getCount();

    public abstract void removeAt(int index);

    /** Takes copies of the comments of another sheet's list in place of its own. */
    public abstract void copyFrom(CommentList source);
}
