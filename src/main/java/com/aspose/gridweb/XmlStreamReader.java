package com.aspose.gridweb;

/**
 * A reader of an XML stream.
 */
public class XmlStreamReader {
}
