package com.aspose.gridweb;

/**
 * Writes the XML declaration.
 */
public final class XmlDeclaration {
}
