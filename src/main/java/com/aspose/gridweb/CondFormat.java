package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A conditional format of a sheet: the ranges it covers and its rules.
 */
public class CondFormat extends RowRecord {
    /** The conditional formats of a sheet. */
    public static class Collection extends ItemCollection<CondFormat> {
        final Worksheet sheet;

        public Collection(Worksheet sheet) {
            this.sheet = sheet;
        }

        /** Adds an empty conditional format and returns its index. */
        public int addNew() {
            add(new CondFormat(this));
            // add appends, so the new format's index is size() - 1.
            return size() - 1;
        }

        /** Whether a range of one of the formats holds the cell. */
        public boolean isInRegion(int row, int column) {
            for (CondFormat format : this) {
                if (format.indexOf(row, column) > -1) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Moves the references of the rules' formulas for cells of a sheet shifted by count: down (shift type 0) or
         * right (3) from the area's first row or column, up (4) or left (1) into a deleted area. Only the formats of
         * the sheet itself refer to its cells, so other sheets' changes leave them.
         */
        public void update(CellArea area, int count, int shiftType, Worksheet changed, boolean sameSheet) {
            // Formats refer only to their own sheet's cells, and only these four shift types move
            // them.
            if (!sameSheet || (shiftType != 0 && shiftType != 1 && shiftType != 3 && shiftType != 4)) {
                return;
            }
            boolean rows = shiftType == 0 || shiftType == 4;
            boolean deleted = shiftType == 1 || shiftType == 4;
            // A deletion moves the cells after the area. For example, deleting rows 5 to 7 makes 8
            // the first row to move, by -count.
            int first = rows ? (deleted ? area.lastRow + 1 : area.firstRow) : area.firstRow;
            int firstColumn = rows ? area.firstColumn : (deleted ? area.lastColumn + 1 : area.firstColumn);
            // count arrives positive and is negated for deletions.
            int delta = deleted ? -count : count;
            for (CondFormat format : this) {
                for (int i = 0; i < format.getRuleCount(); i++) {
                    CfRule rule = format.getRule(i);
                    for (byte[] tokens : new byte[][] {rule.getFormula1(), rule.getFormula2()}) {
                        FormulaShifter.shift(sheet, false, first, rows ? delta : 0, rows ? 0 : area.lastRow, 0,
                                firstColumn, rows ? 0 : delta, rows ? area.lastColumn : 0, 0, changed.getIndex(), -1,
                                tokens);
                    }
                }
            }
        }

        /** Moves the ranges for count rows (down) or columns inserted at the range's first row or column, within
         * the range's columns (down) or rows. */
        public void insert(int count, CellArea range, boolean down) {
            shift(range, count, down);
        }

        /** Takes the deleted range out of the ranges; those below it (up) or right of it close the gap. */
        public void delete(CellArea range, boolean up) {
            // A deletion shifts by minus the size of the deleted range.
            shift(range, up ? -range.getRowCount() : -range.getColumnCount(), up);
        }

        private void shift(CellArea band, int count, boolean rows) {
            boolean[] clipped = {false};
            // The loops run backwards, so removing a range or a format does not skip the next one.
            for (int i = size() - 1; i >= 0; i--) {
                ArrayList<CellRange> ranges = get(i).ranges;
                for (int j = ranges.size() - 1; j >= 0; j--) {
                    CellRange r = ranges.get(j);
                    // Only ranges that lie wholly inside the band's columns (or rows) move. Ranges
                    // that overlap it only in part stay where they are.
                    boolean inBand = rows ? r.startColumn >= band.firstColumn && r.endColumn <= band.lastColumn
                            : r.startRow >= band.firstRow && r.endRow <= band.lastRow;
                    if (!inBand) {
                        continue;
                    }
                    r = rows ? RangeUtil.shiftRows(r, band.firstRow, count, clipped)
                            : RangeUtil.shiftColumns(r, band.firstColumn, count, clipped);
                    // A range that the shift leaves invalid is dropped. A format left with no
                    // ranges is removed.
                    if (r.isInvalid()) {
                        ranges.remove(j);
                    } else {
                        ranges.set(j, r);
                    }
                }
                if (ranges.isEmpty()) {
                    remove(i);
                }
            }
        }

        /** Copies the formats of count rows of the source from a row to a target row. */
        public void copyRows(Collection source, int sourceRow, int targetRow, int count, CopyOptions options) {
            // All columns of the source rows are taken, and the offset is targetRow - sourceRow.
            // Rows 3 and 4 copied to 10 move by 7.
            copy(source, CellRange.of(sourceRow, 0, sourceRow + count - 1, RangeChecker.MAX_COLUMN),
                    targetRow - sourceRow, 0);
        }

        /** Copies the formats of count columns of the source from a column to a target column. */
        public void copyColumns(Collection source, int sourceColumn, int targetColumn, int count,
                CopyOptions options) {
            copy(source, CellRange.of(0, sourceColumn, RangeChecker.MAX_ROW, sourceColumn + count - 1), 0,
                    targetColumn - sourceColumn);
        }

        /** Adds, for each source format with ranges inside the area, a format with those ranges moved and its
         * rules. */
        private void copy(Collection source, CellRange from, int rows, int columns) {
            // n is read once, so formats added here are not visited again, even when source is
            // this collection.
            for (int i = 0, n = source.size(); i < n; i++) {
                CondFormat format = source.get(i);
                CondFormat copy = null;
                for (CellRange r : format.ranges) {
                    // Only ranges that lie wholly inside the copied area are copied; a range that
                    // sticks out is skipped.
                    if (r.startRow >= from.startRow && r.endRow <= from.endRow && r.startColumn >= from.startColumn
                            && r.endColumn <= from.endColumn) {
                        if (copy == null) {
                            // A new format is made only once a range qualifies, and at most one is
                            // made per source format.
                            copy = get(addNew());
                            copy.pivot = format.pivot;
                            // The copy holds the same CfRule objects as the source, so changing a
                            // rule changes both formats.
                            copy.rules.addAll(format.rules);
                        }
                        copy.ranges.add(CellRange.of(r.startRow + rows, r.startColumn + columns, r.endRow + rows,
                                r.endColumn + columns));
                    }
                }
            }
        }
    }

    /** The sheet of the format. */
    public final Worksheet sheet;
    public final Worksheet worksheet;
    public boolean pivot;
    private final ArrayList<CfRule> rules = new ArrayList<CfRule>();

    public CondFormat(Collection owner) {
        this.sheet = owner.sheet;
        // sheet and worksheet always hold the same sheet.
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
            // The bounds are inclusive, and the first range holding the cell wins.
            if (row >= range.startRow && row <= range.endRow && column >= range.startColumn
                    && column <= range.endColumn) {
                return i;
            }
        }
        return -1;
    }
}
