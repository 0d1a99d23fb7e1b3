package com.aspose.gridweb;

/**
 * Exports a document.
 */
public class DocumentExporter {
}
