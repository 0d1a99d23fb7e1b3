package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;

/**
 * An output file of the HTML export (a picture or a part): its name, the stream a stream provider opens for it,
 * and whether it is temporary or managed (closed and named by the export).
 */
public class StreamRef {
    public String name;
    public Stream stream;
    public boolean temporary;
    public boolean managed;

    /** The stream to write the file to. */
    public Stream getOutput() {
        return this.stream;
    }
}
