package com.aspose.gridweb;

/**
 * A chart placed at a cell of a sheet: its row and column, the chart shape, and the cell record the record
 * writer writes for it (first cell, kind, value, flags, whether it is written).
 */
public class SheetNameEntry {
    private final SheetNameList owner;
    private int row;
    private int column;
    private final ChartObject shape;
    /** The record flags the writer passes on. */
    byte flags;
    private int kind;
    private Object value;
    private boolean enabled = true;

    public SheetNameEntry(SheetNameList owner, int row, int column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
        this.shape = new ChartObject(this);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int value) {
        row = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int value) {
        column = value;
    }

    public ChartObject getShape() {
        return shape;
    }

    /** The cell the entry's record starts at (row and column as a cell key, row &lt;&lt; 14 | column). */
    public int getFirst() {
        return row << 14 | column;
    }

    public int getKind() {
        return kind;
    }

    public Object getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The list the entry belongs to. */
    public SheetNameList getOwner() {
        return owner;
    }

    /** Takes the settings (kind, value, flags, state) of another entry; its place stays. */
    public void copyFrom(SheetNameEntry source, CopyOptions options) {
        kind = source.kind;
        value = source.value;
        flags = source.flags;
        enabled = source.enabled;
    }
}
