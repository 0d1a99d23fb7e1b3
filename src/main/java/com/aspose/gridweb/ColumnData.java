package com.aspose.gridweb;

/**
 * The data of a sheet column as the column store keeps it: a {@link PageBreak} with the queries the cell
 * collection and the HTML sheet state make.
 */
public class ColumnData extends PageBreak {
    ColumnData(RowInfoList owner, int index) {
        super(owner, index);
    }

    public int getColumn() {
        return index;
    }

    void setIndex(int value) {
        index = value;
    }

    public void setStyleIndex(int value) {
        styleIndex = value;
    }

    /** Sets the outline level; the sheet's highest column level follows. */
    void setOutlineLevel(byte value) {
        level = value;
        if ((value & 0xFF) > (owner.sheet.getCells().getColumnOutlineLevel() & 0xFF)) {
            owner.sheet.getCells().setColumnOutlineLevel(value);
        }
    }

    void setCollapsed(boolean value) {
        collapsed = value;
    }

    /** Whether the width was set by fitting the column to its contents (not by the user). */
    boolean autoFit;

    void setAutoFit(boolean value) {
        autoFit = value;
    }

    /** The style the column gives its cells (15, the default, when it has none). */
    public int getType() {
        return styleIndex < 0 ? 15 : styleIndex;
    }

    /** The number format of the column's style. */
    public int getFormatId() {
        return getStyle().getNumberFormat();
    }

    /** Whether the column was hidden by hand (it is shown with no width). */
    public boolean isManual() {
        return hidden;
    }

    public boolean isSameStyle(ColumnData other) {
        return other != null && other.getType() == getType();
    }

    ColumnData copyTo(RowInfoList target, int newIndex) {
        ColumnData c = new ColumnData(target, newIndex);
        c.width = width;
        c.styleIndex = styleIndex;
        c.level = level;
        c.hidden = hidden;
        c.collapsed = collapsed;
        c.pageBreak = pageBreak;
        return c;
    }
}
