/*
 * Converts shorts, ints, longs and doubles to and from little-endian bytes through ByteBuffers set
 * to LITTLE_ENDIAN. The to and read methods read at an offset in an existing array, the put
 * methods write into one in place, and getBytes returns a new array. An offset with too few bytes
 * after it throws IndexOutOfBoundsException.
 */
package com.aspose.gridweb.common.system;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian conversions between numbers and bytes (System.BitConverter), as the BIFF
 * records store them.
 */
public final class BitConverter {

    private BitConverter() {
    }

    private static ByteBuffer wrap(byte[] data, int offset, int size) {
        // The buffer shares data and starts at offset, so its relative get and put act directly on
        // data there.
        return ByteBuffer.wrap(data, offset, size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer allocate(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] getBytes(short value) {
        return allocate(2).putShort(value).array();
    }

    public static byte[] getBytes(int value) {
        // For example, 1 gives the bytes 01 00 00 00.
        return allocate(4).putInt(value).array();
    }

    public static byte[] getBytes(long value) {
        return allocate(8).putLong(value).array();
    }

    public static byte[] getBytes(double value) {
        return allocate(8).putDouble(value).array();
    }

    public static short toInt16(byte[] data, int offset) {
        return wrap(data, offset, 2).getShort();
    }

    public static int toUInt16(byte[] data, int offset) {
        // For example, the bytes FF FF read as the short -1, and the mask turns that into 65535.
        return toInt16(data, offset) & 0xFFFF;
    }

    public static int toInt32(byte[] data, int offset) {
        return wrap(data, offset, 4).getInt();
    }

    public static long toUInt32(byte[] data, int offset) {
        // The long mask keeps the sign bit out, so FF FF FF FF gives 4294967295 instead of -1.
        return toInt32(data, offset) & 0xFFFFFFFFL;
    }

    public static double toDouble(byte[] data, int offset) {
        return wrap(data, offset, 8).getDouble();
    }

    public static short readInt16(byte[] data, int offset) {
        return toInt16(data, offset);
    }

    public static int readUInt16(byte[] data, int offset) {
        return toUInt16(data, offset);
    }

    public static int readInt32(byte[] data, int offset) {
        return toInt32(data, offset);
    }

    public static double readDouble(byte[] data, int offset) {
        return toDouble(data, offset);
    }

    public static void putShort(byte[] data, int offset, short value) {
        wrap(data, offset, 2).putShort(value);
    }

    public static void putInt(byte[] data, int offset, int value) {
        wrap(data, offset, 4).putInt(value);
    }
}
