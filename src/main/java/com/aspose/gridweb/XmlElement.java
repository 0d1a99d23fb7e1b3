package com.aspose.gridweb;

import java.util.ArrayList;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An XML element (System.Xml.XmlElement) over an org.w3c.dom element.
 */
public class XmlElement extends XmlNode {
    XmlElement(Node node) {
        super(node);
    }

    private Element element() {
        return (Element) node;
    }

    /** The value of the attribute with this local name in any namespace, or null. */
    String getAttribute(String localName) {
        return getAttribute(localName, null);
    }

    /** The value of the attribute with this local name in the namespace (any namespace for null), or null. */
    String getAttribute(String localName, String namespace) {
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            String attrName = attr.getLocalName() != null ? attr.getLocalName() : attr.getName();
            if (attrName.equals(localName) && (namespace == null || namespace.equals(attr.getNamespaceURI()))) {
                return attr.getValue();
            }
        }
        return null;
    }

    ArrayList<XmlAttribute> getAttributes() {
        NamedNodeMap attributes = node.getAttributes();
        ArrayList<XmlAttribute> list = new ArrayList<XmlAttribute>(attributes.getLength());
        for (int i = 0; i < attributes.getLength(); i++) {
            list.add(new XmlAttribute((Attr) attributes.item(i)));
        }
        return list;
    }

    void setAttribute(String name, String value) {
        element().setAttribute(name, value);
    }

    XmlNode getFirstChild() {
        return wrap(node.getFirstChild());
    }

    void appendChild(XmlNode child) {
        node.appendChild(child.node);
    }

    /** Writes the element and its content. */
    void writeTo(XmlWriter writer) throws Exception {
        writer.writeNode(node);
    }
}
