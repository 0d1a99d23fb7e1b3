package com.aspose.gridweb;

import com.aspose.gridweb.ooxml.packaging.ZipPackage;
import com.aspose.gridweb.system.base.io.Stream;
import java.io.InputStream;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

/**
 * Makes XML readers over the parts of a package and over streams, and parses XML documents.
 */
public final class XmlReaderFactory {
    private XmlReaderFactory() {
    }

    /** A reader of the package part, or null when the package has no such part. */
    static XmlStreamReader create(ZipPackage pkg, String path) throws Exception {
        byte[] data = pkg.getPart(path);
        // A missing part gives null rather than an empty reader, so callers must check for it.
        return data == null ? null : new XmlStreamReader(data);
    }

    /** A reader of the rest of the stream. */
    static XmlStreamReader create(Stream stream) throws Exception {
        return new XmlStreamReader(Stream.toBytes(stream, false));
    }

    /** The document the stream holds, with its namespaces; a document type declaration is refused. */
    static Document parse(InputStream stream) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Elements and attributes then carry their namespace URI, so lookups match by namespace
        // rather than by prefix.
        factory.setNamespaceAware(true);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        // Any DOCTYPE makes parsing fail, so no entity is ever expanded. The feature name is
        // Xerces-specific, and JAXP makes setFeature throw when the parser does not know it.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(stream);
    }
}
