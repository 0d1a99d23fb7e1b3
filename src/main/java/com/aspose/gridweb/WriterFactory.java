package com.aspose.gridweb;

/**
 * Makes the writer of a document for a save format. This build has no complete writer for any format (the BIFF8
 * worksheet records have no workbook globals writer, the HTML export no document writer, CSV and SpreadsheetML no
 * writer at all), so every format is refused with a CodedException (code 6, unsupported format).
 */
public final class WriterFactory {
    private WriterFactory() {
    }

    static DocumentWriter create(SpreadsheetDocument document, int format, SaveOptions2 options) {
        String name = document.getFileName();
        throw new CodedException(6, "Cannot save " + (name == null || name.isEmpty() ? "the workbook" : name)
                + ": there is no writer for file format " + format + " in this build.");
    }
}
