package com.aspose.gridweb;

/**
 * Visits the cells of a range as blocks that give a cell's value by its position; returns true to stop.
 */
public interface CellVisitor extends Visitor {
    boolean visit(CellBlock block, int position);

    @Override
    default boolean visit(CellTableRow row, int position) {
        // A new CellBlock is created for every visited cell.
        return visit(new CellBlock(row), position);
    }
}
