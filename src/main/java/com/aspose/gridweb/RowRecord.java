package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A conditional format of a sheet as the cell model keeps it: the ranges it covers and its rules (CondFormat is the
 * one the sheet readers make).
 */
public abstract class RowRecord {
    public ArrayList<CellRange> ranges = new ArrayList<>();
    /** The areas it applies to as the style merger and the data bar layout look cells up in them: its ranges. */
    public final CellAreaCollection areas = new CellAreaCollection() {
        @Override
        public int size() {
            return ranges.size();
        }

        @Override
        public CellArea get(int index) {
            CellRange range = ranges.get(index);
            // A new area is built from the ranges on each call, so changes to ranges show up at
            // once.
            return CellArea.create(range.startRow, range.startColumn, range.endRow, range.endColumn);
        }
    };

    public abstract CfRule getRule(int index);

    public abstract int getRuleCount();
}
