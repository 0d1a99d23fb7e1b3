package com.aspose.gridweb;

/**
 * The exporter of a document to other formats, as SpreadsheetDocument.createExporter gives it.
 */
public class DocumentExporter {
    final SpreadsheetDocument document;

    DocumentExporter(SpreadsheetDocument document) {
        this.document = document;
    }
}
