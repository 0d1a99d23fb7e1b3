/*
 * Writes XML to a Stream through the JDK's XMLStreamWriter, using an OutputStreamWriter whose
 * encoded bytes go straight to that stream. The constructor sets the charset, and writeDeclaration
 * names that same charset. writeNode walks a DOM node recursively; when indented is set, it puts a
 * line break and indentation before each element start and before the end tag of an element that
 * has element children. Output is buffered until flush is called.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A writer of XML (System.Xml.XmlTextWriter) over the JDK's XMLStreamWriter, indenting the elements when asked.
 */
public class XmlWriter {
    boolean indented;
    private final Charset charset;
    private final Writer out;
    private final XMLStreamWriter writer;
    private int depth;

    XmlWriter(Stream stream, TextCodec encoding) throws Exception {
        // Only the default codec gives UTF-8; any other codec gives UTF-16LE, which writes no byte
        // order mark.
        charset = encoding == TextCodec.getDefault() ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16LE;
        // Adapts the Stream to an OutputStream so the writer's encoded bytes reach it with no copy
        // of their own.
        out = new OutputStreamWriter(new OutputStream() {
            @Override
            public void write(int b) {
                stream.write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                stream.write(b, off, len);
            }
        }, charset);
        writer = XMLOutputFactory.newFactory().createXMLStreamWriter(out);
    }

    void writeDeclaration() throws Exception {
        // The lower-cased charset name, e.g. "utf-8" or "utf-16le", keeps the declaration in step
        // with the bytes written.
        writer.writeStartDocument(charset.name().toLowerCase(), "1.0");
    }

    /** Writes a DOM node with its attributes and content. */
    void writeNode(Node node) throws Exception {
        switch (node.getNodeType()) {
            case Node.ELEMENT_NODE:
                indent();
                writer.writeStartElement(node.getNodeName());
                NamedNodeMap attributes = node.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    Attr attr = (Attr) attributes.item(i);
                    // Attributes are written by qualified name only, so prefixes stay as the DOM
                    // holds them.
                    writer.writeAttribute(attr.getName(), attr.getValue());
                }
                // Raised before the children so they indent one level deeper, and lowered again
                // before the closing indent.
                depth++;
                boolean elements = false;
                for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // The end tag goes on its own line only when a child element exists, so a
                    // text-only element stays as "<a>text</a>".
                    elements |= child.getNodeType() == Node.ELEMENT_NODE;
                    writeNode(child);
                }
                depth--;
                if (elements) {
                    indent();
                }
                writer.writeEndElement();
                break;
            case Node.TEXT_NODE:
                writer.writeCharacters(node.getNodeValue());
                break;
            case Node.CDATA_SECTION_NODE:
                writer.writeCData(node.getNodeValue());
                break;
            case Node.COMMENT_NODE:
                writer.writeComment(node.getNodeValue());
                break;
            // Processing instructions and other node types are dropped.
            default:
                break;
        }
    }

    private void indent() throws Exception {
        if (indented) {
            // For example, depth 2 gives CR LF and four spaces; depth 0 still gives a CR LF, so
            // the root element begins on a new line.
            StringBuilder text = new StringBuilder("\r\n");
            for (int i = 0; i < depth; i++) {
                text.append("  ");
            }
            writer.writeCharacters(text.toString());
        }
    }

    void endDocument() throws Exception {
        writer.writeEndDocument();
    }

    void flush() throws Exception {
        // The stream writer empties into out first, then out's encoder buffer reaches the Stream;
        // reversing the order would leave bytes behind.
        writer.flush();
        out.flush();
    }
}
