package com.aspose.gridweb.system.base.io;

import java.io.ByteArrayOutputStream;

/**
 * A sequence of bytes to read, write and, when the stream allows it, position in
 * (System.IO.Stream). Input and output errors are thrown as UncheckedIOException, unchecked
 * as in .NET.
 */
public abstract class Stream {

    /** Seek origins: from the start, from the current position, from the end. */
    public static final int BEGIN = 0;
    public static final int CURRENT = 1;
    public static final int END = 2;

    public abstract boolean canSeek();

    public abstract long getLength();

    public abstract long getPosition();

    public abstract void setPosition(long position);

    /** Reads up to count bytes into the buffer; returns how many were read, 0 at the end. */
    public abstract int read(byte[] buffer, int offset, int count);

    public abstract void write(byte[] buffer, int offset, int count);

    public abstract void flush();

    public abstract void close();

    /** Moves the position relative to the origin (BEGIN, CURRENT or END); returns the new position. */
    public long seek(long offset, int origin) {
        long base;
        switch (origin) {
            case BEGIN:
                base = 0;
                break;
            case CURRENT:
                base = getPosition();
                break;
            case END:
                base = getLength();
                break;
            default:
                throw new IllegalArgumentException("Unknown seek origin: " + origin);
        }
        setPosition(base + offset);
        return base + offset;
    }

    /**
     * The bytes of the stream: from its start when fromStart is true (the position is put
     * back afterwards), else from its position to its end.
     */
    public static byte[] toBytes(Stream stream, boolean fromStart) {
        long position = stream.canSeek() ? stream.getPosition() : 0;
        if (fromStart) {
            stream.setPosition(0);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = stream.read(buffer, 0, buffer.length)) > 0) {
            bytes.write(buffer, 0, read);
        }
        if (fromStart) {
            stream.setPosition(position);
        }
        return bytes.toByteArray();
    }
}
