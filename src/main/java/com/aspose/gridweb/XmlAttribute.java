package com.aspose.gridweb;

/**
 * An attribute of an XML element.
 */
public class XmlAttribute {
}
