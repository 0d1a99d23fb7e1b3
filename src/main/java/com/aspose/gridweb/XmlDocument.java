package com.aspose.gridweb;

/**
 * An XML document.
 */
public class XmlDocument {
}
