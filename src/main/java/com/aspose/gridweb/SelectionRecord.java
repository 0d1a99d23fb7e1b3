package com.aspose.gridweb;

/**
 * The SELECTION record (0x001D) of a sheet window: the pane and the active cell, which is the selection written.
 */
public class SelectionRecord {
    private int activeRow;
    private int activeColumn;

    /** Takes the active cell of the selection of the active sheet. */
    public void setSelection(PaneSelection selection) {
        activeRow = selection.getActiveRow();
        activeColumn = selection.getActiveColumn();
    }

    /** A sheet that is not active keeps the first cell selected. */
    public void setDefaultSelection(PaneSelection selection) {
        activeRow = 0;
        activeColumn = 0;
    }

    public void write(BinaryOutput output) throws Exception {
        output.writeUInt16(0x001D);
        // The header is written by hand: type 0x001D, then a length of 15 matching the body.
        output.writeUInt16(15);
        byte[] body = new byte[15];
        body[0] = 3;
        // Bytes 5 and 6 stay zero.
        com.aspose.gridweb.core.io.ByteWriter.writeShort(body, 1, (short) activeRow);
        com.aspose.gridweb.core.io.ByteWriter.writeShort(body, 3, (short) activeColumn);
        // A count of 1: a single range follows, spanning only the active cell.
        com.aspose.gridweb.core.io.ByteWriter.writeShort(body, 7, (short) 1);
        com.aspose.gridweb.core.io.ByteWriter.writeShort(body, 9, (short) activeRow);
        com.aspose.gridweb.core.io.ByteWriter.writeShort(body, 11, (short) activeRow);
        // Columns in the range take one byte each, so only the low 8 bits of activeColumn are
        // kept.
        body[13] = (byte) activeColumn;
        body[14] = (byte) activeColumn;
        output.write(body, 0, body.length);
    }
}
