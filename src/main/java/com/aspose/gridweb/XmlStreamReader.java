package com.aspose.gridweb;

import java.io.ByteArrayInputStream;
import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * A forward reader of an XML document (System.Xml.XmlReader), a cursor over the document that the JDK's DOM parser
 * builds. Node types: 0 none, 1 element, 3 text, 4 end of an element; comments and instructions keep their DOM types.
 */
public class XmlStreamReader {
    private Node current;
    private boolean atEnd;
    private int attributeIndex = -1;

    XmlStreamReader(byte[] data) throws Exception {
        current = XmlReaderFactory.parse(new ByteArrayInputStream(data));
    }

    int getNodeType() {
        if (current == null || current.getNodeType() == Node.DOCUMENT_NODE) {
            return 0;
        }
        switch (current.getNodeType()) {
            case Node.ELEMENT_NODE:
                return atEnd ? 4 : 1;
            case Node.CDATA_SECTION_NODE:
                return 3;
            default:
                return current.getNodeType();
        }
    }

    private boolean isStart() {
        return current != null && current.getNodeType() == Node.ELEMENT_NODE && !atEnd;
    }

    /** Moves to the next node in document order; an element without children has no end node. */
    boolean read() {
        attributeIndex = -1;
        if (current == null) {
            return false;
        }
        if ((current.getNodeType() == Node.DOCUMENT_NODE || isStart()) && current.getFirstChild() != null) {
            current = current.getFirstChild();
            atEnd = false;
            return true;
        }
        moveAfter(current);
        return current != null;
    }

    private void moveAfter(Node node) {
        if (node.getNodeType() == Node.DOCUMENT_NODE) {
            current = null;
        } else if (node.getNextSibling() != null) {
            current = node.getNextSibling();
            atEnd = false;
        } else {
            Node parent = node.getParentNode();
            current = parent != null && parent.getNodeType() == Node.ELEMENT_NODE ? parent : null;
            atEnd = current != null;
        }
    }

    /** Skips what is not content (blank text, comments, instructions); returns the node type reached. */
    int moveToContent() {
        attributeIndex = -1;
        while (current != null) {
            int type = getNodeType();
            if (type == 1 || type == 4 || type == 3 && !current.getNodeValue().trim().isEmpty()) {
                break;
            }
            read();
        }
        return getNodeType();
    }

    /** Moves into the element at the cursor; false (and past it) when it is empty, false when there is none. */
    boolean readStartElement() {
        moveToContent();
        if (!isStart()) {
            return false;
        }
        boolean empty = isEmptyElement();
        read();
        return !empty;
    }

    /** Moves past the end of the element the cursor is in. */
    void readEndElement() {
        if (moveToContent() != 4) {
            throw new IllegalStateException("An end tag is expected, not node type " + getNodeType() + ".");
        }
        read();
    }

    /** Moves past the element at the cursor with all its content, or to the next node. */
    void skip() {
        attributeIndex = -1;
        if (isStart()) {
            moveAfter(current);
        } else {
            read();
        }
    }

    boolean isEmptyElement() {
        return isStart() && current.getFirstChild() == null;
    }

    String getLocalName() {
        Node node = attributeIndex >= 0 ? current.getAttributes().item(attributeIndex) : current;
        if (node == null) {
            return "";
        }
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    /** The value of the attribute at the cursor, or the text at the cursor. */
    String getValue() {
        if (attributeIndex >= 0) {
            return ((Attr) current.getAttributes().item(attributeIndex)).getValue();
        }
        return current == null || current.getNodeType() == Node.ELEMENT_NODE ? "" : current.getNodeValue();
    }

    String getAttribute(String localName) {
        return getAttribute(localName, null);
    }

    /** The attribute of the element at the cursor with this local name and namespace (any for null), or null. */
    String getAttribute(String localName, String namespace) {
        return current != null && current.getNodeType() == Node.ELEMENT_NODE
                ? new XmlElement(current).getAttribute(localName, namespace) : null;
    }

    boolean hasAttributes() {
        return isStart() && current.getAttributes().getLength() > 0;
    }

    boolean moveToNextAttribute() {
        if (!isStart() || attributeIndex + 1 >= current.getAttributes().getLength()) {
            return false;
        }
        attributeIndex++;
        return true;
    }

    /** Moves back from an attribute to its element. */
    void moveToElement() {
        attributeIndex = -1;
    }

    /**
     * Takes the node at the cursor with its content and moves past it; without preserveWhitespace the blank text
     * between elements is left out. The parse context is the caller's and is not needed here.
     */
    XmlNode readNode(ParseContext context, boolean preserveWhitespace) {
        Node node = current;
        skip();
        if (!preserveWhitespace) {
            dropBlankText(node);
        }
        return XmlNode.wrap(node);
    }

    private static void dropBlankText(Node node) {
        Node child = node.getFirstChild();
        boolean mixed = false;
        for (Node c = child; c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.TEXT_NODE && !c.getNodeValue().trim().isEmpty()) {
                mixed = true;
            }
        }
        while (child != null) {
            Node next = child.getNextSibling();
            if (!mixed && child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                node.removeChild(child);
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                dropBlankText(child);
            }
            child = next;
        }
    }
}
