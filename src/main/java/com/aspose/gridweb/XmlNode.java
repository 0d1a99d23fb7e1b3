package com.aspose.gridweb;

/**
 * A node of an XML document.
 */
public class XmlNode {
}
