package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.FormulaError;

/**
 * Makes the writer of a document for a save format: CSV (1) and tab delimited text (11) write the active sheet's
 * values as shown, Excel 97-2003 (5) goes to POI's HSSF with the sheets, cell values and formulas. The other
 * formats have no writer in this build and are refused with a CodedException (code 6, unsupported format).
 */
public final class WriterFactory {
    private WriterFactory() {
    }

    static DocumentWriter create(SpreadsheetDocument document, int format, SaveOptions2 options) {
        switch (format) {
            case 1:
                return new TextWriter(document, ',');
            case 11:
                return new TextWriter(document, '\t');
            case 5:
                return new Excel97Writer(document);
            default:
                String name = document.getFileName();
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
            for (int r = 0; lastColumn >= 0 && r <= cells.getMaxRowIndex(); r++) {
                for (int c = 0; c <= lastColumn; c++) {
                    Cell4 cell = cells.getCellIfExists(r, c);
                    if (c > 0) {
                        text.append(separator);
                    }
                    if (cell != null) {
                        appendField(text, cell.getDisplayString());
                    }
                }
                text.append("\r\n");
            }
            byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
            stream.write(bytes, 0, bytes.length);
            stream.flush();
        }

        // quoted when it holds the separator, a quote or a line break; quotes doubled
        private void appendField(StringBuilder text, String value) {
            if (value.indexOf(separator) < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0
                    && value.indexOf('\r') < 0) {
                text.append(value);
            } else {
                text.append('"').append(value.replace("\"", "\"\"")).append('"');
            }
        }
    }

    /** The workbook through POI's HSSF: its sheets (names, visibility, the active one), cell values and formulas. */
    private static final class Excel97Writer extends DocumentWriter {
        private final SpreadsheetDocument document;
        private final HSSFWorkbook book = new HSSFWorkbook();

        Excel97Writer(SpreadsheetDocument document) {
            this.document = document;
        }

        @Override
        void write(Stream stream) throws Exception {
            FontTable sheets = document.getSheets();
            int lastRow = SpreadsheetVersion.EXCEL97.getLastRowIndex();
            int lastColumn = SpreadsheetVersion.EXCEL97.getLastColumnIndex();
            for (int i = 0; i < sheets.getCount(); i++) {
                book.createSheet(sheets.get(i).getName());
            }
            for (int i = 0; i < sheets.getCount(); i++) {
                Worksheet sheet = sheets.get(i);
                HSSFSheet target = book.getSheetAt(i);
                book.setSheetHidden(i, !sheet.isVisible());
                SheetData cells = sheet.getSheetData();
                // cells past the Excel 97-2003 grid (65,536 rows, 256 columns) cannot be kept
                for (int r = 0; r <= Math.min(cells.getMaxRowIndex(), lastRow); r++) {
                    Row row = cells.getRowIfExists(r);
                    if (row == null) {
                        continue;
                    }
                    HSSFRow targetRow = null;
                    for (CellItem cell : row) {
                        if (cell.getType() != 0 && cell.getColumn() <= lastColumn) {
                            targetRow = targetRow == null ? target.createRow(r) : targetRow;
                            put(targetRow.createCell(cell.getColumn()), cell);
                        }
                    }
                }
            }
            if (sheets.getCount() > 0) {
                book.setActiveSheet(sheets.getActiveIndex());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            book.write(bytes);
            stream.write(bytes.toByteArray(), 0, bytes.size());
            stream.flush();
        }

        /** A cell's formula where POI's parser reads it, and its value (for a formula, the cached result). */
        private static void put(HSSFCell target, CellItem cell) {
            String formula = cell.getFormula();
            if (formula != null) {
                try {
                    target.setCellFormula(formula.substring(1));
                } catch (RuntimeException e) {
                    // a formula POI does not parse is saved as its value
                }
            }
            Object value = cell.getValue();
            if (value instanceof Number) {
                target.setCellValue(((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                target.setCellValue((Boolean) value);
            } else if (value != null && (cell.getType() == 3 || formula != null) && isError(value.toString())) {
                target.setCellErrorValue(FormulaError.forString(value.toString()));
            } else if (value != null) {
                target.setCellValue(value.toString());
            }
        }

        private static boolean isError(String text) {
            for (FormulaError error : FormulaError.values()) {
                if (error.getString().equals(text)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        void close() throws Exception {
            book.close();
        }
    }
}
