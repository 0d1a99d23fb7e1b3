package com.aspose.gridweb;

/**
 * What the grid shows of a worksheet row: whether it is hidden, its outline level and whether its
 * group is expanded.
 */
public class RowInfo {
    private final Row row;

    public RowInfo(Row row) {
        this.row = row;
    }

    public boolean isHidden() {
        return row.isHidden();
    }

    public byte getOutlineLevel() {
        return (byte) row.getOutlineLevel();
    }

    public boolean isExpanded() {
        return !row.isCollapsed();
    }
}
