package com.aspose.gridweb;

/**
 * An XML element.
 */
public class XmlElement extends XmlNode {
}
