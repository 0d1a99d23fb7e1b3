package com.aspose.gridweb;

/**
 * A writer of XML.
 */
public class XmlWriter {
}
