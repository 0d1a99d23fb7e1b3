package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * A MERGECELLS record of a sheet (0x00E5): merged ranges from a first to an end index of the sheet's list (at most
 * 1026 a record).
 */
public class MergeCellsRecord {
    private final List<CellArea> ranges;
    private final int first;
    private final int end;

    MergeCellsRecord(List<CellArea> ranges) {
        // All ranges of the list.
        this(ranges, 0, ranges.size());
    }

    MergeCellsRecord(List<CellArea> ranges, int first, int end) {
        this.ranges = ranges;
        this.first = first;
        this.end = end;
    }

    void write(BinaryOutput output) {
        // The record holds a 2-byte count, then four 16-bit values per range, all little-endian; 3
        // ranges take 26 bytes.
        ByteBuffer b = ByteBuffer.allocate(2 + 8 * (end - first)).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) (end - first));
        for (int i = first; i < end; i++) {
            CellArea r = ranges.get(i);
            // Each field keeps only the low 16 bits of its value.
            b.putShort((short) r.firstRow).putShort((short) r.lastRow).putShort((short) r.firstColumn)
                .putShort((short) r.lastColumn);
        }
        output.writeRecord(0x00E5, b.array());
    }
}
