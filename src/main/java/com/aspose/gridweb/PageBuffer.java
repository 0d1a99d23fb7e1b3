package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * The bytes a page writer has produced and not yet passed on: writeTo copies them to the output, flush drops
 * them once passed on, close drops what is left.
 */
public class PageBuffer {
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    /** Where the writer puts its bytes. */
    public OutputStream getOutput() {
        return this.data;
    }

    public void writeTo(Stream output) {
        byte[] bytes = this.data.toByteArray();
        output.write(bytes, 0, bytes.length);
    }

    public void flush() {
        this.data.reset();
    }

    public void close() {
        this.data.reset();
    }
}
