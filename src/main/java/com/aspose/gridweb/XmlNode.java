package com.aspose.gridweb;

import java.util.Iterator;
import java.util.NoSuchElementException;
import org.w3c.dom.Node;

/**
 * A node of an XML document (System.Xml.XmlNode) over an org.w3c.dom node: its local name, value and type
 * (1 element, 3 text, as in the DOM) and its children.
 */
public class XmlNode implements Iterable<XmlNode> {
    final Node node;
    final String name;
    final String value;
    final int nodeType;

    XmlNode(Node node) {
        this.node = node;
        this.name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        this.value = node.getNodeValue();
        int type = node.getNodeType();
        this.nodeType = type == Node.CDATA_SECTION_NODE ? Node.TEXT_NODE : type;
    }

    static XmlNode wrap(Node node) {
        if (node == null) {
            return null;
        }
        return node.getNodeType() == Node.ELEMENT_NODE ? new XmlElement(node) : new XmlNode(node);
    }

    XmlNode getNextSibling() {
        return wrap(node.getNextSibling());
    }

    /** The text of the node and of all its descendants. */
    String getText() {
        return node.getTextContent();
    }

    /** Takes the node out of its document, so that it and its children can be dropped. */
    void release() {
        if (node.getParentNode() != null) {
            node.getParentNode().removeChild(node);
        }
    }

    /** The children of the node. */
    @Override
    public Iterator<XmlNode> iterator() {
        return new Iterator<XmlNode>() {
            private Node next = node.getFirstChild();

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public XmlNode next() {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                XmlNode current = wrap(next);
                next = next.getNextSibling();
                return current;
            }
        };
    }
}
