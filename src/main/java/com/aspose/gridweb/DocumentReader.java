package com.aspose.gridweb;

/**
 * Reads a document.
 */
public class DocumentReader {
}
