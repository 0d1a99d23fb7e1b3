package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.MemoryStream;

/**
 * A stream over the bytes of a binary workbook part, read as its records ([MS-XLSB] 2.1.4): each record is its
 * type and its size, both written in 7-bit groups with the high bit telling that another byte follows, then its
 * data.
 */
public class RecordStream extends MemoryStream {
    private final byte[] one = new byte[1];

    RecordStream(byte[] data) {
        super(data);
    }

    /** Moves on by count bytes (back for a negative count). */
    void skip(long count) {
        long target = getPosition() + count;
        if (target < 0 || target > getLength()) {
            throw new IllegalStateException("Record stream position " + target + " is outside 0.." + getLength());
        }
        setPosition(target);
    }

    private int readByte() {
        if (read(one, 0, 1) < 1) {
            throw new IllegalStateException("Unexpected end of the record stream at " + getPosition());
        }
        return one[0] & 0xFF;
    }

    private int readVariable(int maxBytes) {
        int value = 0;
        for (int i = 0; i < maxBytes; i++) {
            int b = readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return value;
    }

    /** The type of the next record (one or two bytes). */
    int readRecordType() {
        return readVariable(2);
    }

    int readType() {
        return readRecordType();
    }

    /** The size of the record's data (one to four bytes). */
    int readRecordLength() {
        return readVariable(4);
    }

    int readLength() {
        return readRecordLength();
    }

    int readSize() {
        return readRecordLength();
    }

    /** The size and then the data of the record whose type was read. */
    byte[] readRecordData() {
        return readBytes(readRecordLength());
    }

    byte[] readRecord() {
        return readRecordData();
    }

    byte[] readData() {
        return readRecordData();
    }

    /** Skips the size and the data of the record whose type was read. */
    void skipRecord() {
        skip(readRecordLength());
    }

    byte[] readBytes(int count) {
        if (count < 0 || getPosition() + count > getLength()) {
            throw new IllegalStateException("Record of " + count + " bytes runs past the end of the stream");
        }
        byte[] bytes = new byte[count];
        read(bytes, 0, count);
        return bytes;
    }

    /** A little-endian 32-bit integer. */
    int readInt32() {
        byte[] b = readBytes(4);
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }
}
