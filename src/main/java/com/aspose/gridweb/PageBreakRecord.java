package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The HORIZONTALPAGEBREAKS record of a sheet (0x001B): each break before a row, over a span of columns.
 */
public class PageBreakRecord {
    private HorizontalBreakList breaks;

    void setBreaks(HorizontalBreakList breaks) {
        this.breaks = breaks;
    }

    void write(BinaryOutput output) {
        ByteBuffer b = ByteBuffer.allocate(2 + 6 * breaks.size()).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) breaks.size());
        for (int i = 0; i < breaks.size(); i++) {
            CellRange r = breaks.get(i);
            b.putShort((short) r.startRow).putShort((short) r.startColumn).putShort((short) r.endColumn);
        }
        output.writeRecord(0x001B, b.array());
    }
}
