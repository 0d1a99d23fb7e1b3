package com.aspose.gridweb.core.io;

import com.aspose.gridweb.Formula;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian writes of numbers into byte arrays, for the BIFF records; the writes
 * that report a length return the number of bytes written.
 */
public final class ByteWriter {

    private ByteWriter() {
    }

    private static ByteBuffer wrap(byte[] data, int offset, int size) {
        return ByteBuffer.wrap(data, offset, size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static int writeShort(byte[] data, int offset, short value) {
        wrap(data, offset, 2).putShort(value);
        return 2;
    }

    public static int writeInt(byte[] data, int offset, int value) {
        wrap(data, offset, 4).putInt(value);
        return 4;
    }

    public static void writeInt16(byte[] data, int offset, short value) {
        writeShort(data, offset, value);
    }

    public static void writeInt32(byte[] data, int offset, int value) {
        writeInt(data, offset, value);
    }

    public static int write(byte[] data, int offset, short value) {
        return writeShort(data, offset, value);
    }

    public static int write(byte[] data, int offset, int value) {
        return writeInt(data, offset, value);
    }

    public static int write(byte[] data, int offset, double value) {
        wrap(data, offset, 8).putDouble(value);
        return 8;
    }

    /** The text of a BIFF error code ("#DIV/0!" for 0x07 and so on). */
    public static String toErrorValue(byte code) {
        if (Formula.errorIndex(code) < 0) {
            throw new IllegalArgumentException("Unknown error code: " + code);
        }
        return Formula.errorText(code);
    }
}
