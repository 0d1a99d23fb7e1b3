package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * The DVAL record of a sheet (0x01B2) that heads its data validations: the number of DV records that follow.
 */
public class RowBlockIndexWriter {
    private int count;

    void setup(ArrayList<Area> validations, int recordCount) {
        count = recordCount;
    }

    void write(BinaryOutput output) {
        ByteBuffer b = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0).putInt(0).putInt(0).putInt(-1).putInt(count);
        output.writeRecord(0x01B2, b.array());
    }
}
