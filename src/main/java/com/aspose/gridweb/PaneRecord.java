package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The PANE record of a sheet window (0x0041): the frozen rows and columns, the first row and column of the bottom
 * right pane, and the active pane (0 bottom right, 1 top right, 2 bottom left, 3 top left).
 */
public class PaneRecord {
    private WorksheetItem window;

    void setWindow(WorksheetItem window) {
        this.window = window;
    }

    void write(BinaryOutput output) {
        int rows = window.splitRows;
        int columns = window.splitColumns;
        // Frozen rows and columns give 0, rows only 2, columns only 1, and neither 3.
        int active = rows > 0 ? columns > 0 ? 0 : 2 : columns > 0 ? 1 : 3;
        ByteBuffer b = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        // Field order: columns, rows, top row and left column of the bottom right pane, active
        // pane, then one padding byte.
        b.putShort((short) columns).putShort((short) rows).putShort((short) (window.getTopRow() + rows))
            .putShort((short) (window.getLeftColumn() + columns)).put((byte) active).put((byte) 0);
        output.writeRecord(0x0041, b.array());
    }
}
