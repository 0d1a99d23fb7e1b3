package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;

/**
 * A conditional format block of a sheet as the BIFF8 writer writes it (CONDFMT or CONDFMT12 with its rules): the
 * rules and the ranges (data) they apply to.
 */
public class ConditionalFormatBlock {
    /** The ranges of a block, with the removal of a run of them by index and count. */
    static final class Ranges {
        private final ArrayList<CellRange> items = new ArrayList<>();

        void add(CellRange range) {
            items.add(range);
        }

        CellRange get(int index) {
            return items.get(index);
        }

        int size() {
            return items.size();
        }

        List<CellRange> list() {
            return items;
        }

        void removeRange(int index, int count) {
            // This clears a view of the list, so the ranges after the run move down by count. An
            // index + count past the size throws IndexOutOfBoundsException.
            items.subList(index, index + count).clear();
        }
    }

    final RowRecordList owner;
    final Ranges data = new Ranges();
    private final ArrayList<CfRule> rules = new ArrayList<>();

    ConditionalFormatBlock(RowRecordList owner) {
        this.owner = owner;
    }

    /** The number of ranges. */
    int getLength() {
        return data.size();
    }

    /** The number of rules. */
    int getCount() {
        return rules.size();
    }

    CfRule get(int index) {
        return rules.get(index);
    }

    void addRule(CfRule rule) {
        rules.add(rule);
    }

    /** Takes the rules of another block and its ranges that lie within an area. */
    void copyFrom(ConditionalFormatBlock source, CellRange area) {
        // The source's rule objects are shared rather than copied. They are added even when none
        // of the source's ranges lies inside the area.
        rules.addAll(source.rules);
        for (CellRange r : source.data.list()) {
            // Only ranges wholly inside the area are kept; a range that crosses its edge is
            // dropped, not clipped.
            if (r.startRow >= area.startRow && r.endRow <= area.endRow && r.startColumn >= area.startColumn
                    && r.endColumn <= area.endColumn) {
                data.add(CellRange.of(r.startRow, r.startColumn, r.endRow, r.endColumn));
            }
        }
    }

    /** The range that bounds the block's ranges. */
    CellRange getBounds() {
        // The bounds start inverted, at the largest BIFF8 row and column index and ending at 0, so
        // that the first range sets every side. With no ranges the result stays inverted, its
        // start past its end.
        CellRange bounds = CellRange.of(65535, 255, 0, 0);
        for (CellRange r : data.list()) {
            bounds.startRow = Math.min(bounds.startRow, r.startRow);
            bounds.startColumn = Math.min(bounds.startColumn, r.startColumn);
            bounds.endRow = Math.max(bounds.endRow, r.endRow);
            bounds.endColumn = Math.max(bounds.endColumn, r.endColumn);
        }
        return bounds;
    }

    /** Writes a Ref8U (rows, then columns, two bytes each). */
    static void putRef(java.nio.ByteBuffer b, CellRange r) {
        // Each cast keeps only the low 16 bits. The order is first row, last row, first column,
        // last column.
        b.putShort((short) r.startRow).putShort((short) r.endRow).putShort((short) r.startColumn)
            .putShort((short) r.endColumn);
    }
}
