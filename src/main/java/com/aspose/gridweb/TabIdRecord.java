package com.aspose.gridweb;

/**
 * The TABID record (0x013D): the ids of the workbook's sheets in tab order (the sheet index + 1), as the revision
 * records refer to them.
 */
public class TabIdRecord {
    private final IntList ids = new IntList();

    /** Adds the sheet of an index. */
    void add(byte sheetIndex) {
        // The mask reads the byte as unsigned, so byte -1 becomes index 255 and id 256.
        ids.add((sheetIndex & 0xFF) + 1);
    }

    void write(BinaryOutput output) {
        byte[] body = new byte[2 * ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            // Each id is written as two bytes, in tab order.
            com.aspose.gridweb.common.system.BitConverter.putShort(body, 2 * i, (short) ids.get(i));
        }
        output.writeRecord(0x013D, body);
    }
}
