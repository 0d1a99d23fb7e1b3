package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;

/**
 * The output of the BIFF writers: little-endian integers, doubles and bytes written to a stream, with its position
 * and seeking back to fill in what is known only later.
 */
public class BinaryOutput {
    private final Stream stream;
    private final byte[] scratch = new byte[8];

    BinaryOutput(Stream stream) {
        this.stream = stream;
    }

    void write(byte[] data) {
        stream.write(data, 0, data.length);
    }

    /** Writes the first count bytes of data. */
    void write(byte[] data, int count) {
        stream.write(data, 0, count);
    }

    void write(byte[] data, int offset, int count) {
        stream.write(data, offset, count);
    }

    void write(byte value) {
        scratch[0] = value;
        stream.write(scratch, 0, 1);
    }

    void write(short value) {
        putLittleEndian(value, 2);
    }

    void write(int value) {
        putLittleEndian(value, 4);
    }

    /** Writes a stream position as the 32-bit offset BIFF keeps. */
    void write(long position) {
        putLittleEndian(position, 4);
    }

    void write(double value) {
        putLittleEndian(Double.doubleToLongBits(value), 8);
    }

    void writeUInt16(int value) {
        putLittleEndian(value, 2);
    }

    void writeInt16(int value) {
        putLittleEndian(value, 2);
    }

    private void putLittleEndian(long value, int count) {
        for (int i = 0; i < count; i++) {
            scratch[i] = (byte) (value >>> (8 * i));
        }
        stream.write(scratch, 0, count);
    }

    /**
     * Writes a BIFF record: its type, size and body; a body of more than 8224 bytes goes on in CONTINUE records
     * ([MS-XLS] 2.1.4).
     */
    void writeRecord(int type, byte[] body) {
        int offset = 0;
        int recordType = type;
        do {
            int count = Math.min(body.length - offset, 8224);
            writeUInt16(recordType);
            writeUInt16(count);
            write(body, offset, count);
            offset += count;
            recordType = 0x003C;
        } while (offset < body.length);
    }

    long getPosition() {
        return stream.getPosition();
    }

    void seek(long position) {
        stream.setPosition(position);
    }

    /** Flushes what was written to the stream. */
    void finish() {
        stream.flush();
    }
}
