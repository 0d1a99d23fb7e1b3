package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.system.base.io.Stream;

/**
 * Reads the little-endian values of EMF+ records ([MS-EMFPLUS] 2.2.2) from a stream.
 */
public class EmfBinaryReader {
    private final Stream stream;
    /**
     * Large enough for the widest value read here (4 bytes). It is shared by every read, so one
     * reader must not be used from two threads.
     */
    private final byte[] buffer = new byte[8];

    public EmfBinaryReader(Stream stream) {
        this.stream = stream;
    }

    public Stream getBaseStream() {
        return this.stream;
    }

    public int read(byte[] target, int offset, int count) {
        return this.stream.read(target, offset, count);
    }

    /** Exactly count bytes; fails at the end of the stream. */
    public byte[] readBytes(int count) {
        byte[] result = new byte[count];
        this.fill(result, count);
        return result;
    }

    private void fill(byte[] target, int count) {
        int done = 0;
        while (done < count) {
            // A read may return fewer bytes than asked, so it repeats until count bytes are in.
            int n = this.stream.read(target, done, count - done);
            // A read of zero counts as the end too, so a stalled stream cannot loop forever.
            if (n <= 0) {
                throw new IllegalStateException("Unexpected end of the EMF+ stream.");
            }
            done += n;
        }
    }

    private long readLittleEndian(int size) {
        this.fill(this.buffer, size);
        long value = 0;
        // The first byte is the least significant, e.g. bytes 0x34 0x12 give 0x1234.
        for (int i = size - 1; i >= 0; i--) {
            value = value << 8 | this.buffer[i] & 0xFF;
        }
        return value;
    }

    public byte readByte() {
        return (byte) this.readLittleEndian(1);
    }

    public short readInt16() {
        return (short) this.readLittleEndian(2);
    }

    public int readUInt16() {
        // The bytes are masked, so there is no sign extension: FF FF gives 65535 here but -1 from
        // readInt16.
        return (int) this.readLittleEndian(2);
    }

    public int readInt32() {
        // Keeps the low 32 bits, so FF FF FF FF gives -1 here and 4294967295 from readUInt32.
        return (int) this.readLittleEndian(4);
    }

    public long readUInt32() {
        return this.readLittleEndian(4);
    }

    public float readSingle() {
        return Float.intBitsToFloat(this.readInt32());
    }

    public float[] readFloats(int count) {
        float[] result = new float[count];
        for (int i = 0; i < count; i++) {
            result[i] = this.readSingle();
        }
        return result;
    }

    /** An EmfPlusARGB: blue, green, red and alpha bytes. */
    public Color readColor() {
        // The stream holds blue first and alpha last.
        int b = this.readByte() & 0xFF;
        int g = this.readByte() & 0xFF;
        int r = this.readByte() & 0xFF;
        int a = this.readByte() & 0xFF;
        return Color.fromArgb(a, r, g, b);
    }

    /** An EmfPlusTransformMatrix: m11, m12, m21, m22, dx, dy. */
    public AffineMatrix readMatrix() {
        float[] m = this.readFloats(6);
        return new AffineMatrix(m[0], m[1], m[2], m[3], m[4], m[5]);
    }

    public PointF readPointF() {
        float x = this.readSingle();
        return new PointF(x, this.readSingle());
    }

    /**
     * Points as EmfPlusPointR offsets from the previous point (relative), EmfPlusPoint 16-bit integers
     * (compressed) or EmfPlusPointF floats.
     */
    public PointF[] readPoints(boolean relative, boolean compressed, int count) {
        PointF[] result = new PointF[count];
        // Relative points add up from 0,0, so the first offset is the first point itself.
        float x = 0.0F;
        float y = 0.0F;
        for (int i = 0; i < count; i++) {
            if (relative) {
                x += this.readRelative();
                y += this.readRelative();
                result[i] = new PointF(x, y);
            } else if (compressed) {
                float px = this.readInt16();
                result[i] = new PointF(px, this.readInt16());
            } else {
                result[i] = this.readPointF();
            }
        }
        return result;
    }

    /** An EmfPlusInteger7 (one byte, high bit clear) or EmfPlusInteger15 (two bytes, high bit set). */
    private int readRelative() {
        int first = this.readByte() & 0xFF;
        if ((first & 0x80) == 0) {
            // 7-bit two's complement with bit 6 as the sign: 0x3F gives 63, 0x7F gives -1.
            return (first & 0x40) != 0 ? first - 0x80 : first;
        }
        int value = (first & 0x7F) << 8 | this.readByte() & 0xFF;
        // 15-bit two's complement: 0x80 0x01 gives 1, 0xFF 0xFF gives 0x7FFF, which is -1.
        return (value & 0x4000) != 0 ? value - 0x8000 : value;
    }

    /** An EmfPlusRect of 16-bit integers (compressed) or an EmfPlusRectF. */
    public RectangleF readRect(boolean compressed) {
        if (!compressed) {
            return this.readRectF();
        }
        float x = this.readInt16();
        float y = this.readInt16();
        float w = this.readInt16();
        return new RectangleF(x, y, w, this.readInt16());
    }

    public RectangleF readRectF() {
        float[] r = this.readFloats(4);
        return new RectangleF(r[0], r[1], r[2], r[3]);
    }

    public RectangleF[] readRects(boolean compressed, int count) {
        RectangleF[] result = new RectangleF[count];
        for (int i = 0; i < count; i++) {
            result[i] = this.readRect(compressed);
        }
        return result;
    }
}
