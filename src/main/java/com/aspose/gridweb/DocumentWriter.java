package com.aspose.gridweb;

/**
 * Writes a document.
 */
public class DocumentWriter {
}
