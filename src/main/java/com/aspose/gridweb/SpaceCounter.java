package com.aspose.gridweb;

/**
 * The space of a new row record: its header and room for the cells expected, and writing the header.
 */
public class SpaceCounter extends SpaceAllocator {
    private int defaultCells;
    private CellAddress row;

    /** Sets the cells a new row is given room for when no size is asked. */
    public void init(int cells) {
        defaultCells = cells;
    }

    /** Prepares for a row record of the given bytes (-1: the header and the default cells). */
    public void prepare(CellAddress row, int space) {
        this.row = row;
        required = space < 0 ? RowData.HEADER + LeafPage.alignSize(defaultCells) : Math.max(space, RowData.HEADER);
    }

    /** Writes the prepared row's header at an offset of a page. */
    public void write(byte[] page, int offset) {
        LeafPage.encode(page, offset, offset + required, row, PagedSortedList.alignToPage(row.key));
    }
}
