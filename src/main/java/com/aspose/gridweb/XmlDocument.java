/*
 * Builds an in-memory DOM document and serializes it with a JAXP identity transformer. An XML
 * declaration is written only once createDeclaration has been called. Elements are created and
 * appended through the XmlElement and XmlNode wrappers, which hold the underlying DOM node.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;
import java.io.ByteArrayOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;

/**
 * An XML document (System.Xml.XmlDocument) over an org.w3c.dom document; it saves through javax.xml.transform.
 */
public class XmlDocument {
    private final Document document;
    private String version;
    private String encoding = "utf-8";
    private String standalone;

    XmlDocument() {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            // Wraps the checked parser exception, so the constructor declares no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /** Gives the document an XML declaration with these version, encoding and standalone values (null: left out). */
    void createDeclaration(String version, String encoding, String standalone) {
        // A null version becomes 1.0, and any non-null version turns the declaration on in save.
        // For example, createDeclaration(null, null, null) gives a 1.0 declaration with the
        // default utf-8 encoding.
        this.version = version == null ? "1.0" : version;
        if (encoding != null) {
            this.encoding = encoding;
        }
        this.standalone = standalone;
    }

    XmlElement createElement(String name) {
        return new XmlElement(document.createElement(name));
    }

    void appendChild(XmlNode child) {
        document.appendChild(child.node);
    }

    /** Writes the document to the stream, indented or not. */
    void save(Stream stream, boolean indent) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
        // version stays null until createDeclaration runs, so a document saved without that call
        // is written with no declaration.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, version == null ? "yes" : "no");
        if (standalone != null) {
            document.setXmlStandalone("yes".equals(standalone));
            transformer.setOutputProperty(OutputKeys.STANDALONE, standalone);
        } else {
            document.setXmlStandalone(true);
        }
        // The whole output is built in memory first, so a transform failure leaves the target
        // stream unwritten.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(document), new StreamResult(bytes));
        byte[] data = bytes.toByteArray();
        stream.write(data, 0, data.length);
        stream.flush();
    }
}
