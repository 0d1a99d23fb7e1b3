/*
 * Adapts a RandomAccessFile to the Stream contract. The position is the file pointer and the
 * length is the file length. Each IOException is rethrown as UncheckedIOException. FileStreams
 * uses the package-private setLength to empty a file when it creates or truncates it.
 */
package com.aspose.gridweb.system.base.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * A stream over a file (System.IO.FileStream).
 */
public class FileStream extends Stream {

    /**
     * The stream owns this file; canSeek reads the state of its channel, so canSeek turns false
     * once close has run.
     */
    private final RandomAccessFile file;

    /** Opens the file for reading, or for reading and writing when writable is true. */
    public FileStream(String path, boolean writable) {
        try {
            // Mode "rw" creates the file when it is missing. Mode "r" throws
            // FileNotFoundException, an IOException, which is rethrown unchecked here.
            this.file = new RandomAccessFile(path, writable ? "rw" : "r");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean canSeek() {
        return file.getChannel().isOpen();
    }

    @Override
    public long getLength() {
        try {
            return file.length();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public long getPosition() {
        try {
            return file.getFilePointer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setPosition(long position) {
        try {
            // Seeking past the end is allowed; the file only grows when something is written
            // there.
            file.seek(position);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            int read = file.read(buffer, offset, count);
            // RandomAccessFile gives -1 at the end of the file, but Stream.read promises 0, which
            // ends loops such as the one in Stream.toBytes.
            return read < 0 ? 0 : read;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        try {
            file.write(buffer, offset, count);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the file's changed data to the device. */
    @Override
    public void flush() {
        try {
            // RandomAccessFile keeps no buffer of its own, so syncing the descriptor is the only
            // step needed.
            file.getFD().sync();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * FileStreams.open calls this with 0 for the CREATE and TRUNCATE modes. Shrinking the file
     * also pulls a file pointer beyond the new end back to it.
     */
    void setLength(long length) {
        try {
            file.setLength(length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
