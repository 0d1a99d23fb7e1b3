package com.aspose.gridweb;

import org.w3c.dom.Attr;

/**
 * An attribute of an XML element: its local name and value.
 */
public class XmlAttribute {
    final String name;
    final String value;

    XmlAttribute(Attr attr) {
        name = attr.getLocalName() != null ? attr.getLocalName() : attr.getName();
        value = attr.getValue();
    }

    String getLocalName() {
        return name;
    }
}
