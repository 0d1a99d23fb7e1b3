package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The merged cell regions of a sheet, kept in step with the inserts, deletes and copies of the sheet.
 */
public class RegionList extends ArrayList<CellArea> {
    public int getCount() {
        return this.size();
    }

    /** The regions as CellRanges (copies), as the grid and its merge command read them. */
    public ArrayList getRecords() {
        ArrayList<CellRange> list = new ArrayList<>(this.size());
        for (CellArea r : this) {
            list.add(CellRange.of(r.firstRow, r.firstColumn, r.lastRow, r.lastColumn));
        }
        return list;
    }

    /**
     * Merges the cells from (firstRow, firstColumn) to (lastRow, lastColumn) of the sheet, each cell of the region
     * taking the style of its first; a region overlapping one already merged cannot be merged.
     */
    public void add(SheetData cells, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        CellArea range = CellArea.create(firstRow, firstColumn, lastRow, lastColumn);
        // Sharing a single cell counts as intersecting; regions side by side are allowed.
        for (CellArea region : this) {
            if (intersects(region, range)) {
                throw new IllegalArgumentException("Cannot merge a range that intersects another merged range.");
            }
        }
        // The overlap check throws before anything is added or styled.
        this.add(range);
        // The first cell's style is read once, then given to every cell of the region, the first
        // included.
        XfStyle style = cells.getCellForWrite(firstRow, firstColumn).getStyle();
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                cells.getCellForWrite(row, column).setStyle(style);
            }
        }
    }

    /** Unmerges the regions inside the range. */
    public void remove(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        // Only regions wholly inside the range go; a region crossing its edge stays merged.
        this.removeIf(r -> r.firstRow >= firstRow && r.lastRow <= lastRow && r.firstColumn >= firstColumn && r.lastColumn <= lastColumn);
    }

    /** Drops the regions that cover a single cell or nothing, and repeated ones. */
    public void normalize() {
        // && binds tighter than ||, so a region goes when it is empty or when it is a single cell.
        this.removeIf(r -> r.isEmpty() || r.firstRow == r.lastRow && r.firstColumn == r.lastColumn);
        // Going backwards, a region is dropped when an equal one comes before it, so the first of
        // the equals stays. Removing at i leaves the indices below i unchanged.
        for (int i = this.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (same(this.get(i), this.get(j))) {
                    this.remove(i);
                    break;
                }
            }
        }
    }

    public void copyFrom(RegionList source) {
        this.clear();
        for (CellArea r : source) {
            this.add(copy(r));
        }
    }

    /** Copies the regions inside count columns from sourceColumn of the source to destColumn, replacing those there. */
    public void copyColumns(RegionList source, int sourceColumn, int destColumn, int count) {
        // destColumn 5 with count 3 replaces columns 5..7.
        int lastDest = destColumn + count - 1;
        // The snapshot lets a list copy onto itself: the removeIf below does not change the
        // regions being copied.
        ArrayList<CellArea> snapshot = new ArrayList<>(source);
        // Any region touching the destination columns goes, even one reaching beyond them.
        this.removeIf(r -> r.lastColumn >= destColumn && r.firstColumn <= lastDest);
        for (CellArea r : snapshot) {
            // Only regions wholly inside the source columns are copied. Source 2, count 3,
            // destination 5 moves columns 2..4 to 5..7.
            if (r.firstColumn >= sourceColumn && r.lastColumn < sourceColumn + count) {
                int shift = destColumn - sourceColumn;
                this.add(CellArea.create(r.firstRow, r.firstColumn + shift, r.lastRow, r.lastColumn + shift));
            }
        }
    }

    /** Copies the regions inside count rows from sourceRow of the source to destRow, replacing those there. */
    public void copyRows(RegionList source, int sourceRow, int destRow, int count) {
        int lastDest = destRow + count - 1;
        // The snapshot lets a list copy onto itself; rows work as columns do in copyColumns.
        ArrayList<CellArea> snapshot = new ArrayList<>(source);
        this.removeIf(r -> r.lastRow >= destRow && r.firstRow <= lastDest);
        for (CellArea r : snapshot) {
            if (r.firstRow >= sourceRow && r.lastRow < sourceRow + count) {
                int shift = destRow - sourceRow;
                this.add(CellArea.create(r.firstRow + shift, r.firstColumn, r.lastRow + shift, r.lastColumn));
            }
        }
    }

    /** Inserts (count > 0) or deletes (count < 0) whole columns at the column. */
    public void shiftColumns(int column, int count) {
        // Removing through the iterator avoids the ConcurrentModificationException that
        // list.remove would raise while iterating.
        for (Iterator<CellArea> it = this.iterator(); it.hasNext(); ) {
            CellArea r = it.next();
            int[] span = shift(r.firstColumn, r.lastColumn, column, count);
            if (span == null) {
                it.remove();
            } else {
                r.firstColumn = span[0];
                r.lastColumn = span[1];
            }
        }
    }

    /** Inserts (count > 0) or deletes (count < 0) whole rows at the row. */
    public void shiftRows(int row, int count) {
        for (Iterator<CellArea> it = this.iterator(); it.hasNext(); ) {
            CellArea r = it.next();
            int[] span = shift(r.firstRow, r.lastRow, row, count);
            if (span == null) {
                it.remove();
            } else {
                r.firstRow = span[0];
                r.lastRow = span[1];
            }
        }
    }

    /** The span first..last after inserting or deleting count lines at index; null when it is deleted. */
    private static int[] shift(int first, int last, int index, int count) {
        // On insert, a span at or after the index moves whole, and one straddling the index grows
        // at its end. A span before the index stays.
        if (count >= 0) {
            if (first >= index) {
                return new int[] {first + count, last + count};
            }
            return new int[] {first, last >= index ? last + count : last};
        }
        // The deleted lines are index..index - count - 1; index 3 with count -2 deletes 3..4.
        int deletedLast = index - count - 1;
        if (last < index) {
            return new int[] {first, last};
        }
        if (first > deletedLast) {
            return new int[] {first + count, last + count};
        }
        // A span overlapping the deletion keeps what lies outside it. With 3..4 deleted, 2..6
        // gives 2..4 and 4..6 gives 3..4. 3..4 itself gives 3..2, which is null.
        int newFirst = Math.min(first, index);
        int newLast = last > deletedLast ? last + count : index - 1;
        return newLast < newFirst ? null : new int[] {newFirst, newLast};
    }

    /** Moves right by count the regions in the range's rows that start at or after its first column. */
    public void insertShiftRight(CellArea range, int count) {
        for (CellArea r : this) {
            // Only regions wholly within the range's rows move; one straddling those rows stays
            // where it is.
            if (r.firstRow >= range.firstRow && r.lastRow <= range.lastRow && r.firstColumn >= range.firstColumn) {
                r.firstColumn += count;
                r.lastColumn += count;
            }
        }
    }

    /** Moves down by count the regions in the range's columns that start at or below its first row. */
    public void insertShiftDown(CellArea range, int count) {
        for (CellArea r : this) {
            if (r.firstColumn >= range.firstColumn && r.lastColumn <= range.lastColumn && r.firstRow >= range.firstRow) {
                r.firstRow += count;
                r.lastRow += count;
            }
        }
    }

    /** Removes the regions in the deleted range and moves those below it in its columns up by count. */
    public void deleteShiftUp(CellArea range, int count) {
        // Regions sharing any cell with the deleted range are unmerged, even those reaching
        // outside it.
        this.removeIf(r -> intersects(r, range));
        for (CellArea r : this) {
            // Only regions strictly below the range move; those meeting it were removed above.
            if (r.firstColumn >= range.firstColumn && r.lastColumn <= range.lastColumn && r.firstRow > range.lastRow) {
                r.firstRow -= count;
                r.lastRow -= count;
            }
        }
    }

    /** Removes the regions in the deleted range and moves those right of it in its rows left by count. */
    public void deleteShiftLeft(CellArea range, int count) {
        this.removeIf(r -> intersects(r, range));
        for (CellArea r : this) {
            if (r.firstRow >= range.firstRow && r.lastRow <= range.lastRow && r.firstColumn > range.lastColumn) {
                r.firstColumn -= count;
                r.lastColumn -= count;
            }
        }
    }

    /**
     * The merged region of the row that starts nearest after the column and before endColumn (where a cell's fill
     * stops), or an empty range when there is none.
     */
    public CellArea findMerged(int row, int column, int endColumn) {
        CellArea found = null;
        for (CellArea r : this) {
            // The start must be strictly after the column, so a region covering the column itself
            // is not found.
            if (r.firstRow <= row && r.lastRow >= row && r.firstColumn > column && r.firstColumn < endColumn
                    && (found == null || r.firstColumn < found.firstColumn)) {
                found = r;
            }
        }
        // First row 0 and last row -1 make an empty range, since the last row is before the first.
        return found != null ? found : CellArea.create(0, 0, -1, -1);
    }

    private static boolean intersects(CellArea a, CellArea b) {
        return a.firstRow <= b.lastRow && a.lastRow >= b.firstRow && a.firstColumn <= b.lastColumn && a.lastColumn >= b.firstColumn;
    }

    private static boolean same(CellArea a, CellArea b) {
        return a.firstRow == b.firstRow && a.lastRow == b.lastRow && a.firstColumn == b.firstColumn && a.lastColumn == b.lastColumn;
    }

    private static CellArea copy(CellArea r) {
        return CellArea.create(r.firstRow, r.firstColumn, r.lastRow, r.lastColumn);
    }

    /** Whether a region covers the cell. */
    public boolean contains(int row, int column) {
        for (CellArea r : this) {
            if (r.firstRow <= row && r.lastRow >= row && r.firstColumn <= column && r.lastColumn >= column) {
                return true;
            }
        }
        return false;
    }
}
