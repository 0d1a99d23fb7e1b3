package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A conditional format of a sheet: the ranges it covers and its rules.
 */
public class CondFormat extends RowRecord {
    /** The conditional formats of a sheet. */
    public static class Collection extends ArrayList<CondFormat> {
        final Worksheet sheet;

        public Collection(Worksheet sheet) {
            this.sheet = sheet;
        }

        public int getCount() {
            return size();
        }

        /** Adds an empty conditional format and returns its index. */
        public int addNew() {
            add(new CondFormat(this));
            return size() - 1;
        }
    }

    /** The sheet of the format. */
    public final Worksheet sheet;
    public final Worksheet worksheet;
    public boolean pivot;
    private final ArrayList<CfRule> rules = new ArrayList<CfRule>();

    public CondFormat(Collection owner) {
        this.sheet = owner.sheet;
        this.worksheet = owner.sheet;
    }

    public void addRule(CfRule rule) {
        this.rules.add(rule);
    }

    @Override
    public CfRule getRule(int index) {
        return this.rules.get(index);
    }

    @Override
    public int getRuleCount() {
        return this.rules.size();
    }

    /** The index of the range holding a cell, or -1. */
    int indexOf(int row, int column) {
        for (int i = 0; i < this.ranges.size(); i++) {
            CellRange range = this.ranges.get(i);
            if (row >= range.startRow && row <= range.endRow && column >= range.startColumn
                    && column <= range.endColumn) {
                return i;
            }
        }
        return -1;
    }
}
