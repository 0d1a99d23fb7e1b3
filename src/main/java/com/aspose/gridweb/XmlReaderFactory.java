package com.aspose.gridweb;

import com.aspose.gridweb.ooxml.packaging.ZipPackage;
import com.aspose.gridweb.system.base.io.Stream;

/**
 * Makes XML readers over the parts of a package and over streams.
 */
public final class XmlReaderFactory {
    private XmlReaderFactory() {
    }

    /** A reader of the package part, or null when the package has no such part. */
    static XmlStreamReader create(ZipPackage pkg, String path) throws Exception {
        byte[] data = pkg.getPart(path);
        return data == null ? null : new XmlStreamReader(data);
    }

    /** A reader of the rest of the stream. */
    static XmlStreamReader create(Stream stream) throws Exception {
        return new XmlStreamReader(Stream.toBytes(stream, false));
    }
}
