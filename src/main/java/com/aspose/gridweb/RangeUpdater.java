package com.aspose.gridweb;

/**
 * Visits the formulas of the sheets when cells of a range move, marking them to be calculated again: the
 * references they make may now point at other cells.
 */
public class RangeUpdater {
    private BinaryValueStore store;

    /** An updater for the cells of a target range that move (and of the ranges removed, if any) on a sheet;
     * every formula may refer to them, so each one visited is marked. */
    public RangeUpdater(FormulaParser parser, Worksheet sheet, CellArea target, CellArea[] removed) {
    }

    /** Sets the sheet whose formulas are visited next, and whether it is the sheet whose cells move. */
    public void setSheet(Worksheet formulas, boolean same) {
        // Until a sheet is set the store is null and visit does nothing.
        store = formulas.getCells().dependencies;
    }

    public void visit(FormulaValue formula) {
        if (store != null) {
            // One more active entry per visited formula, capped at the store's count.
            store.activeCount = Math.min(store.count, store.activeCount + 1);
        }
    }
}
