/*
 * Builds small ODS packages in memory, each a mimetype entry plus a content.xml made from shared
 * namespaces, automatic styles and the test's tables. It reads them either through the page or
 * directly into a GridWebBean. The first test checks that number, date and time styles, cell
 * styles, borders, merges, ODF formulas and several sheets reach the page. The second checks how
 * repeated cells and rows are expanded into the cell grid.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OdsReaderTest {
    /**
     * Declares every prefix the styles and tables use, so content.xml stays namespace-well-formed.
     */
    private static final String NAMESPACES = " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
            + " xmlns:style=\"urn:oasis:names:tc:opendocument:xmlns:style:1.0\""
            + " xmlns:table=\"urn:oasis:names:tc:opendocument:xmlns:table:1.0\""
            + " xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
            + " xmlns:number=\"urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0\""
            + " xmlns:fo=\"urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0\"";
    /**
     * N4 has two decimals with grouping, so 1234.5 shows as 1,234.50; N49 is year-month-day; N46
     * is hours and minutes with truncate-on-overflow false, so PT26H30M shows as 26:30 rather than
     * wrapping at 24. ce1 is a yellow bold cell. ce4 sets every border to 0.74pt solid black, then
     * overrides the left to dashed and the right to 2.49pt solid red.
     */
    private static final String STYLES = "<office:automatic-styles>"
            + "<number:number-style style:name=\"N4\"><number:number number:decimal-places=\"2\""
            + " number:min-integer-digits=\"1\" number:grouping=\"true\"/></number:number-style>"
            + "<number:date-style style:name=\"N49\"><number:year number:style=\"long\"/><number:text>-</number:text>"
            + "<number:month number:style=\"long\"/><number:text>-</number:text><number:day number:style=\"long\"/>"
            + "</number:date-style>"
            + "<number:time-style style:name=\"N46\" number:truncate-on-overflow=\"false\"><number:hours/>"
            + "<number:text>:</number:text><number:minutes number:style=\"long\"/></number:time-style>"
            + "<style:style style:name=\"ce1\" style:family=\"table-cell\"><style:table-cell-properties"
            + " fo:background-color=\"#ffff99\"/><style:text-properties fo:font-weight=\"bold\"/></style:style>"
            + "<style:style style:name=\"ce3\" style:family=\"table-cell\" style:data-style-name=\"N4\"/>"
            + "<style:style style:name=\"ce4\" style:family=\"table-cell\"><style:table-cell-properties"
            + " fo:border=\"0.74pt solid #000000\" fo:border-left=\"0.74pt dashed #000000\""
            + " fo:border-right=\"2.49pt solid #ff0000\"/></style:style>"
            + "<style:style style:name=\"ce6\" style:family=\"table-cell\" style:data-style-name=\"N49\"/>"
            + "<style:style style:name=\"ce7\" style:family=\"table-cell\" style:data-style-name=\"N46\"/>"
            + "</office:automatic-styles>";

    /**
     * A fresh folder for each test's book.ods.
     */
    @TempDir
    Path folder;

    @Test
    void anOdsFileShowsItsSheetsWithFormattedValuesFormulasBordersAndMerges() throws Exception {
        // The A1 title spans three columns, and the two covered cells after it fill out the merge.
        // Row 2 holds a label, a number, a date and a time. In row 3 an empty cell repeated once
        // skips A3, and the formula with border style ce4 lands in B3. Sheet Other holds 7 in A1.
        String page = new PageSession().open(ods("<table:table table:name=\"Data\">"
                + "<table:table-row><table:table-cell table:style-name=\"ce1\" office:value-type=\"string\""
                + " table:number-columns-spanned=\"3\"><text:p>Report title</text:p></table:table-cell>"
                + "<table:covered-table-cell table:number-columns-repeated=\"2\"/></table:table-row>"
                + "<table:table-row><table:table-cell office:value-type=\"string\"><text:p>Amount</text:p></table:table-cell>"
                + "<table:table-cell table:style-name=\"ce3\" office:value-type=\"float\" office:value=\"1234.5\"/>"
                + "<table:table-cell table:style-name=\"ce6\" office:value-type=\"date\" office:date-value=\"2024-03-15\"/>"
                + "<table:table-cell table:style-name=\"ce7\" office:value-type=\"time\" office:time-value=\"PT26H30M00S\"/>"
                + "</table:table-row><table:table-row><table:table-cell table:number-columns-repeated=\"1\"/>"
                + "<table:table-cell table:style-name=\"ce4\" table:formula=\"of:=SUM([.B2];[$Other.A1])*2\""
                + " office:value-type=\"float\" office:value=\"2482\"/></table:table-row></table:table>"
                + "<table:table table:name=\"Other\"><table:table-row><table:table-cell office:value-type=\"float\""
                + " office:value=\"7\"/></table:table-row></table:table>"));
        assertTrue(page.contains("&nbsp;Data&nbsp;") && page.contains("&nbsp;Other&nbsp;"), page);
        // The merge gives A1 (id 0#0) colspan 3.
        assertTrue(page.contains(">Report title</span>") && page.contains("colspan=\"3\" id=\"0#0\""), page);
        assertTrue(page.contains(">1,234.50</span>") && page.contains(">2024-03-15</span>")
                && page.contains(">26:30</span>"), page);
        // [.B2] and [$Other.A1] become B2 and Other!A1, and the ; between arguments becomes a
        // comma; the cell shows its stored office:value, 2482.
        assertTrue(page.contains("formula=\"=SUM(B2,Other!A1)*2\"") && page.contains(">2482</span>"), page);
        // ce1 becomes a CSS rule with the background upper-cased to #FFFF99 and bold text.
        assertTrue(page.matches("(?s).*\\{background-color:#FFFF99;[^}]*font-weight:bold;.*"), page);
        // 0.74pt is rendered as 1px and 2.49pt as 3px; the left side keeps its dashed override,
        // and the right is solid red.
        assertTrue(page.matches("(?s).*border-bottom-style:solid;border-bottom-width:1px;border-bottom-color:#000000;"
                + "border-left-style:dashed;[^}]*border-right-style:solid;border-right-width:3px;"
                + "border-right-color:#FF0000;.*"), page);
    }

    @Test
    void repeatedCellsAndRowsAreEachPutButTheRunsThatFillTheTableAreNot() throws Exception {
        GridWebBean control = new GridWebBean();
        // Two rows, each with two 5s and then 16382 styled empty cells, run 2 + 16382 = 16384
        // columns wide. Then come 1048573 rows of one styled cell and one last such row, 2 +
        // 1048573 + 1 = 1048576 rows in all.
        control.importExcelFile(ods("<table:table table:name=\"Data\"><table:table-row table:number-rows-repeated=\"2\">"
                + "<table:table-cell office:value-type=\"float\" office:value=\"5\" table:number-columns-repeated=\"2\"/>"
                + "<table:table-cell table:style-name=\"ce1\" table:number-columns-repeated=\"16382\"/></table:table-row>"
                + "<table:table-row table:number-rows-repeated=\"1048573\"><table:table-cell table:style-name=\"ce1\"/>"
                + "</table:table-row><table:table-row><table:table-cell table:style-name=\"ce1\"/></table:table-row>"
                + "</table:table>").toString());
        GridCells cells = control.getWorkSheets().get(0).getCells();
        // The repeated copy at row 1, column 1 holds 5, so both the row repeat and the column
        // repeat were put.
        assertEquals(5.0, cells.get(1, 1).getValue());
        // Max row and max column of 1 mean only the 2-by-2 block of fives is in the cells, and
        // none of the styled empty runs.
        assertEquals(1, cells.getMaxRow());
        assertEquals(1, cells.getMaxColumn());
    }

    private Path ods(String tables) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The mimetype entry holds the reader's MIME_TYPE string in ASCII.
            byte[] mimetype = OdsReader.MIME_TYPE.getBytes(StandardCharsets.US_ASCII);
            ZipEntry entry = new ZipEntry("mimetype");
            // The mimetype entry is kept uncompressed; ZipOutputStream needs the size and CRC of a
            // STORED entry set before putNextEntry, or it throws a ZipException.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(mimetype);
            // content.xml uses the default DEFLATED method, so it needs no size or CRC up front.
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write(("<office:document-content" + NAMESPACES + ">" + STYLES + "<office:body><office:spreadsheet>"
                    + tables + "</office:spreadsheet></office:body></office:document-content>").getBytes(StandardCharsets.UTF_8));
        }
        Path file = folder.resolve("book.ods");
        Files.write(file, bytes.toByteArray());
        return file;
    }
}
