package com.aspose.gridweb.system.base.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

/**
 * A stream over a growing byte array in memory (System.IO.MemoryStream).
 */
public class MemoryStream extends Stream {

    private byte[] buffer;
    private int length;
    private int position;
    private boolean closed;

    public MemoryStream() {
        this.buffer = new byte[256];
    }

    /** A stream over a copy of the bytes, positioned at their start. */
    public MemoryStream(byte[] data) {
        this.buffer = data.clone();
        this.length = data.length;
    }

    private void checkOpen() {
        if (closed) {
            throw new UncheckedIOException(new IOException("The stream is closed."));
        }
    }

    @Override
    public boolean canSeek() {
        return !closed;
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long position) {
        checkOpen();
        if (position < 0 || position > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Position out of range: " + position);
        }
        this.position = (int) position;
    }

    @Override
    public int read(byte[] target, int offset, int count) {
        checkOpen();
        int available = Math.max(0, length - position);
        int n = Math.min(count, available);
        System.arraycopy(buffer, position, target, offset, n);
        position += n;
        return n;
    }

    @Override
    public void write(byte[] source, int offset, int count) {
        checkOpen();
        int end = position + count;
        if (end > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(end, buffer.length * 2));
        }
        if (position > length) {
            Arrays.fill(buffer, length, position, (byte) 0);
        }
        System.arraycopy(source, offset, buffer, position, count);
        position = end;
        length = Math.max(length, end);
    }

    /** Nothing is buffered outside the array; only a closed stream is an error. */
    @Override
    public void flush() {
        checkOpen();
    }

    @Override
    public void close() {
        closed = true;
    }

    /** A copy of the written bytes. */
    public byte[] toArray() {
        return Arrays.copyOf(buffer, length);
    }

    public byte[] toByteArray() {
        return toArray();
    }

    /** The underlying array; its first getLength() bytes are the stream's content. */
    public byte[] getBuffer() {
        return buffer;
    }

    /** Writes the whole content to the output stream. */
    public void writeTo(OutputStream output) throws IOException {
        output.write(buffer, 0, length);
    }
}
