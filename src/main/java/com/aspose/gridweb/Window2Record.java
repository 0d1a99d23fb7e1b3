package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The WINDOW2 record of a sheet window (0x023E): its display flags (grid, headers, zeros, outline; frozen panes;
 * selected when active), its top row and left column, the header colour and its zoom.
 */
public class Window2Record {
    /**
     * This must be set before write, which reads it without a null check.
     */
    private WorksheetItem window;

    void setWindow(WorksheetItem window) {
        this.window = window;
    }

    void write(BinaryOutput output) {
        int flags = 0x00B6;
        if (window.getPaneState() == 2) {
            flags |= 0x0108;
        }
        if (window.isActive()) {
            flags |= 0x0600;
        }
        // The fields take 14 bytes: flags, top row and left column (2 each), the 4-byte colour and
        // two shorts. The last 4 of the 18 bytes stay zero.
        ByteBuffer b = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
        // A zoom of 100 is written as 0, and any other zoom as it is: 75 stays 75.
        b.putShort((short) flags).putShort((short) window.getTopRow()).putShort((short) window.getLeftColumn())
            .putInt(64).putShort((short) 0).putShort((short) (window.getZoom() == 100 ? 0 : window.getZoom()));
        output.writeRecord(0x023E, b.array());
    }
}
