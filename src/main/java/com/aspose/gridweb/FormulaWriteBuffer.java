package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;

/**
 * The buffer formula tokens are written to: the token stream and, after it, the extra data (names, sheet links).
 * Operands are first measured (position and extraPosition count bytes), then written into the allocated data.
 */
public class FormulaWriteBuffer {
    byte[] data;
    int position;
    int extraPosition;
    /** The finished formula: the token length (2 bytes in BIFF8, 4 otherwise) unless minimal, tokens, extra data. */
    byte[] bytes;

    public FormulaWriteBuffer() {
    }

    public FormulaWriteBuffer(byte[] data) {
        this.data = data;
        this.bytes = data;
    }

    /** Allocates the measured size and rewinds for writing; minByte leaves out the token length header. */
    void begin(FormulaParser parser, boolean minByte) {
        int header = minByte ? 0 : parser.legacyFormat ? 2 : 4;
        data = new byte[header + position + extraPosition];
        if (header == 2) {
            ByteWriter.writeShort(data, 0, (short) position);
        } else if (header == 4) {
            ByteWriter.writeInt(data, 0, position);
        }
        extraPosition = header + position;
        position = header;
        bytes = data;
        parser.operandClass = parser.getStyle();
    }
}
