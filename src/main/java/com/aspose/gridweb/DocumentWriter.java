package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;

/**
 * A writer of a document in one file format, as WriterFactory makes it: it writes the document to a stream and then
 * releases what it holds.
 */
public abstract class DocumentWriter {
    abstract void write(Stream stream) throws Exception;

    /** Releases what the writer holds; a writer that holds nothing has nothing to release. */
    void close() throws Exception {
    }
}
