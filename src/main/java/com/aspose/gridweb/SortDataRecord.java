package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;

/**
 * The SORTDATA record (0x0895) of the sort state of a range: by columns or rows, the range and the number of sort
 * conditions (the CONTINUEFRT12 records of SortCondRecord follow).
 */
public class SortDataRecord {
    private boolean columns;
    private CellArea range;
    private int count;

    public void setup(AutoFiller state, CellArea value) {
        columns = state.isColumnFilter();
        range = value;
        // The count covers every key of the state, not only the three that SortRecord keeps.
        count = state.getItems().size();
    }

    public void write(BinaryOutput output) throws Exception {
        // The body repeats the record type at byte 0 and leaves bytes 2 to 11 zero. The direction
        // and the 16-bit range follow, then the 32-bit count at bytes 22 to 25. Bytes 26 to 29
        // stay zero.
        byte[] body = new byte[30];
        ByteWriter.writeShort(body, 0, (short) 0x0895);
        ByteWriter.writeShort(body, 12, (short) (columns ? 1 : 0));
        ByteWriter.writeShort(body, 14, (short) range.firstRow);
        ByteWriter.writeShort(body, 16, (short) range.lastRow);
        ByteWriter.writeShort(body, 18, (short) range.firstColumn);
        ByteWriter.writeShort(body, 20, (short) range.lastColumn);
        ByteWriter.writeInt(body, 22, count);
        output.writeUInt16(0x0895);
        output.writeUInt16(body.length);
        output.write(body, 0, body.length);
    }
}
