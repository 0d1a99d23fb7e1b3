package com.aspose.gridweb;

/**
 * Writes the XML declaration at the start of a document.
 */
public final class XmlDeclaration {
    private XmlDeclaration() {
    }

    static void writeStart(XmlWriter writer) throws Exception {
        writer.writeDeclaration();
    }
}
