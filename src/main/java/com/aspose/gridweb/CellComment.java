package com.aspose.gridweb;

/**
 * A comment of a sheet's cell: its row and column, its note and author, the comment shape (type 25) that draws it,
 * and the cell record the record writer writes for it (first cell, kind, value, flags, whether it is written).
 */
public class CellComment extends CommentItem {
    private final CellCommentList owner;
    private final ChartObject shape;
    private String note;
    private String author;
    /** The record flags the writer passes on. */
    byte flags;
    private int kind;
    private boolean enabled = true;

    public CellComment(CellCommentList owner, int row, int column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
        // Each comment gets its own shape, owned by it from construction.
        this.shape = new ChartObject(this);
    }

    /** The text of the comment. */
    public String getNote() {
        return note;
    }

    public void setNote(String value) {
        note = value;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String value) {
        author = value;
    }

    public ChartObject getShape() {
        return shape;
    }

    /** The cell the entry's record starts at (row and column as a cell key, row &lt;&lt; 14 | column). */
    public int getFirst() {
        // The column takes the low 14 bits (0-16383). For example, row 2, column 3 gives 32771.
        return row << 14 | column;
    }

    public int getKind() {
        return kind;
    }

    /** The value the entry's NOTE record keeps: the author. */
    public Object getValue() {
        return author;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The list the entry belongs to. */
    public CellCommentList getOwner() {
        return owner;
    }

    /** Takes the settings (note, author, kind, flags, state) of another entry; its place stays. */
    public void copyFrom(CellComment source, CopyOptions options) {
        // Row, column, owner and shape stay this entry's own.
        note = source.note;
        author = source.author;
        kind = source.kind;
        flags = source.flags;
        enabled = source.enabled;
    }
}
