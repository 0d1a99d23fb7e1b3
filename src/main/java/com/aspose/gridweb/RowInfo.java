package com.aspose.gridweb;

/**
 * What the grid shows of a worksheet row: whether it is hidden, its outline level and whether its
 * group is expanded.
 */
public class RowInfo {
    private final Row row;
    /**
     * Hidden state and outline level come from the row itself; only expanded is held here.
     */
    private final boolean expanded;

    public RowInfo(Row row, boolean expanded) {
        this.row = row;
        this.expanded = expanded;
    }

    public boolean isHidden() {
        return row.isHidden();
    }

    public byte getOutlineLevel() {
        return row.getOutlineLevel();
    }

    public boolean isExpanded() {
        return expanded;
    }
}
