package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The VERTICALPAGEBREAKS record of a sheet (0x001A): each break before a column, over a span of rows.
 */
public class RowBreakRecord {
    private RowBreakList breaks;

    void setBreaks(RowBreakList breaks) {
        this.breaks = breaks;
    }

    void write(BinaryOutput output) {
        ByteBuffer b = ByteBuffer.allocate(2 + 6 * breaks.size()).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) breaks.size());
        for (int i = 0; i < breaks.size(); i++) {
            CellRange r = breaks.get(i);
            b.putShort((short) r.startColumn).putShort((short) r.startRow).putShort((short) r.endRow);
        }
        output.writeRecord(0x001A, b.array());
    }
}
