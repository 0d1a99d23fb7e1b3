package com.aspose.gridweb.core.io;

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
        switch (code) {
            case 0x00:
                return "#NULL!";
            case 0x07:
                return "#DIV/0!";
            case 0x0F:
                return "#VALUE!";
            case 0x17:
                return "#REF!";
            case 0x1D:
                return "#NAME?";
            case 0x24:
                return "#NUM!";
            case 0x2A:
                return "#N/A";
            case 0x2B:
                return "#GETTING_DATA";
            default:
                throw new IllegalArgumentException("Unknown error code: " + code);
        }
    }
}
