package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A CELLWATCH record of a sheet (0x086C): a cell in the watch window (the item's index is its row, its count its
 * column).
 */
public class DataWriter {
    private DataItem item;

    void setItem(DataItem item) {
        this.item = item;
    }

    void write(BinaryOutput output) {
        ByteBuffer b = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x086C).putShort((short) item.index).putShort((short) item.index)
            .putShort((short) item.count).putShort((short) item.count);
        output.writeRecord(0x086C, b.array());
    }
}
