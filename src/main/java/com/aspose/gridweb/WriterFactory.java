package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;
import java.nio.charset.StandardCharsets;

/**
 * Makes the writer of a document for a save format: CSV (1) and tab delimited text (11) write the active sheet's
 * values as shown, Excel 97-2003 (5) goes to the BIFF8 WorkbookRecordWriter, .xlsx (6) to XlsxWriter, HTML (12) to
 * HtmlWriter and SpreadsheetML (15) to SpreadsheetMLWriter. The other formats have no writer in this build and are
 * refused with a CodedException (code 6, unsupported format).
 */
public final class WriterFactory {
    private WriterFactory() {
    }

    /**
     * Format codes not handled below throw CodedException 6. They never fall back to another
     * writer.
     */
    static DocumentWriter create(SpreadsheetDocument document, int format, SaveOptions options) {
        switch (format) {
            case 1:
                return new TextWriter(document, ',');
            case 11:
                return new TextWriter(document, '\t');
            case 5:
                return new WorkbookRecordWriter(document, options);
            case 6:
                return new XlsxWriter(document);
            case 15:
                return new SpreadsheetMLWriter(document);
            case 12:
                // Options of any other SaveOptions type, or null, get HTML's default render
                // options.
                return new HtmlWriter(document, options instanceof RenderOptions ? (RenderOptions) options
                        : new RenderOptions());
            default:
                String name = document.getFileName();
                // A null or empty file name is reported as "the workbook".
                throw new CodedException(6, "Cannot save " + (name == null || name.isEmpty() ? "the workbook" : name)
                        + ": there is no writer for file format " + format + " in this build.");
        }
    }

    /** The active sheet as delimited text in UTF-8: its used area from A1, each cell as it is shown. */
    private static final class TextWriter extends DocumentWriter {
        private final SpreadsheetDocument document;
        private final char separator;

        TextWriter(SpreadsheetDocument document, char separator) {
            this.document = document;
            this.separator = separator;
        }

        @Override
        void write(Stream stream) {
            StringBuilder text = new StringBuilder();
            Worksheet sheet = document.getSheets().getActiveSheet();
            SheetData cells = sheet == null ? null : sheet.getSheetData();
            int lastColumn = cells == null ? -1 : cells.getLastColumnIndex();
            // An active sheet with no used column, or no active sheet at all, writes zero bytes.
            // Rows run from 0 to the last used row, so empty rows in between become lines of
            // separators only.
            for (int r = 0; lastColumn >= 0 && r <= cells.getMaxRowIndex(); r++) {
                // Every row has lastColumn + 1 fields, and a missing cell is an empty field. With
                // three used columns and only A set, the row reads "a,,".
                for (int c = 0; c <= lastColumn; c++) {
                    RowCell cell = cells.getCellIfExists(r, c);
                    if (c > 0) {
                        text.append(separator);
                    }
                    if (cell != null) {
                        appendField(text, cell.getDisplayString());
                    }
                }
                // The last row also ends with CRLF.
                text.append("\r\n");
            }
            // Written without a byte order mark.
            byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
            stream.write(bytes, 0, bytes.length);
            stream.flush();
        }

        // quoted when it holds the separator, a quote or a line break; quotes doubled
        private void appendField(StringBuilder text, String value) {
            // With ',' as separator, a,b is written as "a,b" in quotes, and x"y as "x""y".
            if (value.indexOf(separator) < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0
                    && value.indexOf('\r') < 0) {
                text.append(value);
            } else {
                text.append('"').append(value.replace("\"", "\"\"")).append('"');
            }
        }
    }
}
