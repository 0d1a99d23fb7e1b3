/*
 * Presents a single java.io stream, either input or output, as a Stream that cannot seek. The
 * constructor that is chosen sets exactly one of the two fields and leaves the other null. The
 * position counts the bytes passed through. Getting the length or setting the position throws, and
 * each IOException is rethrown unchecked. Stream.toBytes needs fromStart false with this class,
 * because true calls setPosition, which throws.
 */
package com.aspose.gridweb.system.base.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * A forward-only stream over a java.io input or output stream.
 */
public class StreamAdapter extends Stream {

    private final InputStream input;
    private final OutputStream output;
    /**
     * Only ever grows, by the number of bytes each successful read or write moves; a long, so
     * large streams do not overflow it.
     */
    private long position;

    public StreamAdapter(InputStream input) {
        this.input = input;
        this.output = null;
    }

    public StreamAdapter(OutputStream output) {
        this.input = null;
        this.output = output;
    }

    public static Stream wrap(InputStream input) {
        return new StreamAdapter(input);
    }

    public static Stream wrap(OutputStream output) {
        return new StreamAdapter(output);
    }

    /**
     * Returns the exception instead of throwing it, so that callers write "throw error(...)" and
     * the compiler sees that the method ends there.
     */
    private static UncheckedIOException error(String message) {
        return new UncheckedIOException(new IOException(message));
    }

    @Override
    public boolean canSeek() {
        // Always false, so Stream.toBytes takes 0 as the starting point instead of asking for the
        // position.
        return false;
    }

    @Override
    public long getLength() {
        throw error("The length of a forward-only stream is not known.");
    }

    /** The number of bytes read or written so far. */
    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long position) {
        throw error("A forward-only stream cannot be positioned.");
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        // An adapter built over an output stream has no input; reading from it is an error, not an
        // empty result.
        if (input == null) {
            throw error("The stream is not readable.");
        }
        try {
            int read = input.read(buffer, offset, count);
            // java.io returns -1 at the end, and 0 when count is 0. Both become 0, the Stream end
            // marker, and neither changes the position.
            if (read <= 0) {
                return 0;
            }
            position += read;
            return read;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (output == null) {
            throw error("The stream is not writable.");
        }
        try {
            output.write(buffer, offset, count);
            // Counted only after the write returns, so a write that fails leaves the position as
            // it was.
            position += count;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void flush() {
        try {
            // On an input adapter, flush does nothing.
            if (output != null) {
                output.flush();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        try {
            // Exactly one of the two streams is non-null, so this closes the wrapped stream.
            if (input != null) {
                input.close();
            } else {
                output.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
