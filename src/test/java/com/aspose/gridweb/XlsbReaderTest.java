package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opens .xlsb workbooks in the page: book.xlsb as SheetJS writes it (two sheets, values, a date, a merge, a
 * hyperlink, column widths, an autofilter), with the records SheetJS does not write added here: a bold and a filled
 * cell format, a formula, and a pivot table with its cache.
 */
class XlsbReaderTest {
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    @TempDir
    Path dir;

    @Test
    void anXlsbWorkbookShowsItsValuesStylesMergesLinksAndPivotFields() throws Exception {
        PageSession browser = new PageSession();
        String page = browser.open(Files.write(dir.resolve("book.xlsb"), book()));
        assertEquals("Apple 3 1.25 3/15/2024 8", text(page, "0#1") + " " + text(page, "1#1") + " " + text(page, "2#1")
                + " " + text(page, "3#1") + " " + text(page, "1#7"));
        assertTrue(page.contains("id=\"1#7\" class=\"" + cssClass(page, "1#7") + "\" formula=\"=SUM(B2:B3)\"")
                && page.contains("&nbsp;Other&nbsp;"), page);
        assertTrue(style(page, "1#7").contains("font-weight:bold;") && style(page, "0#7").contains("background-color:#FFFF00;")
                && style(page, "0#1").contains("color:#000000;"), page);
        assertTrue(page.contains("<td colspan=\"3\" id=\"0#4\"") && page.contains("href=\"https://example.org/\""), page);
        assertTrue(page.contains("<col id=\"!0C\" aw=\"201\"") && page.contains("vtype=\"filter\""), page);
        page = browser.request("POST", Map.of("__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "TAB:1"));
        assertEquals("6 2.05", text(page, "0#5") + " " + text(page, "1#5"));
        assertTrue(page.contains("formula=\"=Fruit!B2*2\"") && page.contains("formula=\"=SUM(Prices)\""), page);
        assertTrue(page.contains("fieldtype=\"row\"") && page.contains("ITEM TEXT=&quot;Apple&quot; VALUE=&quot;0&quot;")
                && page.contains("ITEM TEXT=&quot;Pear&quot; VALUE=&quot;1&quot;"), page);
    }

    /** The name Pick =IF(Fruit!$B$2>5,Fruit!$B$2*2,1) keeps its branches in an .xls, where its references are shorter. */
    @Test
    void anIfOfAnXlsbNameTakesItsBranchInTheSavedXls() throws Exception {
        Map<String, byte[]> parts = parts();
        insert(parts, "xl/workbook.bin", 132, record(39, 0, (byte) 0, -1, "Pick", 45, (byte) 0x3A, (short) 0, 1,
                (short) 1, (byte) 0x1E, (short) 5, (byte) 0x0D, (byte) 0x19, (byte) 0x02, (short) 17, (byte) 0x3A,
                (short) 0, 1, (short) 1, (byte) 0x1E, (short) 2, (byte) 0x05, (byte) 0x19, (byte) 0x08, (short) 10,
                (byte) 0x1E, (short) 1, (byte) 0x19, (byte) 0x08, (short) 3, (byte) 0x42, (byte) 3, (short) 1, 0, -1));
        PageSession browser = new PageSession();
        browser.open(Files.write(dir.resolve("pick.xlsb"), zip(parts)));
        browser.request("POST", Map.of("GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"9\" C=\"0\" V=\"=Pick\"/>")));
        Path saved = dir.resolve("saved.xls");
        browser.control().saveToExcelFile(saved.toString());
        try (HSSFWorkbook book = new HSSFWorkbook(Files.newInputStream(saved))) {
            HSSFCell cell = book.getSheet("Fruit").getRow(9).getCell(0);
            assertEquals(1, book.getCreationHelper().createFormulaEvaluator().evaluate(cell).getNumberValue());
        }
    }

    /** The text a cell of the page shows (its id is column#row). */
    private static String text(String page, String cell) {
        Matcher td = Pattern.compile("id=\"" + cell + "\"[^>]*>\\s*<span[^>]*>(?:<a[^>]*>)?([^<]*)<").matcher(page);
        return td.find() ? td.group(1) : null;
    }

    private static String cssClass(String page, String cell) {
        Matcher td = Pattern.compile("id=\"" + cell + "\" class=\"([^\"]+)\"").matcher(page);
        return td.find() ? td.group(1) : null;
    }

    /** The CSS rule of the class of a cell of the page. */
    private static String style(String page, String cell) {
        Matcher rule = Pattern.compile("\\." + cssClass(page, cell) + "\\{[^}]*}").matcher(page);
        return rule.find() ? rule.group() : "";
    }

    static byte[] book() throws Exception {
        return zip(parts());
    }

    /** The parts of book.xlsb with a bold and a filled cell format, a row of them with a formula, and a pivot table on Other. */
    static Map<String, byte[]> parts() throws Exception {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(XlsbReaderTest.class.getResourceAsStream("book.xlsb"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                parts.put(entry.getName(), zip.readAllBytes());
            }
        }
        // BrtFont (bold Calibri 11), BrtFill (solid yellow), BrtXF 2 (the bold font) and 3 (the fill)
        insert(parts, "xl/styles.bin", 612, record(43, (short) 220, (short) 0, (short) 700, (short) 0, 0, 0L, (byte) 0,
                "Calibri"));
        insert(parts, "xl/styles.bin", 604, record(45, 1, 5, 0x00FFFF, 0L, 0, new byte[44]));
        insert(parts, "xl/styles.bin", 618, cat(record(47, (short) 0, (short) 0, (short) 1, (short) 0, 0, (short) 0, (short) 2),
                record(47, (short) 0, (short) 0, (short) 0, (short) 2, 0, (short) 0, (short) 0x10)));
        // row 8 of Fruit: BrtRowHdr, a filled BrtCellSt, and BrtFmlaNum =SUM(B2:B3) in bold with its result 8
        insert(parts, "xl/worksheets/sheet1.bin", 146, cat(record(0, 7, 0, (short) 300, (short) 0, (byte) 0, 1, 0, 2),
                record(6, 0, 3, "Filled"), record(9, 1, 2, 8.0, (short) 0, 17, (byte) 0x25, 1, 2, (short) 0xC001,
                        (short) 0xC001, (byte) 0x22, (byte) 1, (short) 4, 0)));
        // the pivot cache: its source Fruit!A1:B3 and fields Item (Apple, Pear) and Qty
        parts.put("xl/pivotCache/pivotCacheDefinition1.bin", cat(record(179, new byte[21]), record(185, 0, 0),
                record(187, (byte) 0, (byte) 0, (byte) 2, "Fruit", 0, 2, 0, 1), record(188), record(186), record(181, 2),
                field("Item"), record(189, (short) 0, 2), record(24, "Apple"), record(24, "Pear"), record(190), record(184),
                field("Qty"), record(184), record(182), record(180)));
        // the workbook's own sheets for 3-D references (BrtSupSelf, BrtExternSheet: Fruit), the name Prices for
        // Fruit!$C$2:$C$3 (BrtName, PtgArea3d) and the pivot cache ids
        insert(parts, "xl/workbook.bin", 132, cat(record(353), record(357), record(362, 1, 0, 0, 0), record(354),
                record(39, 0, (byte) 0, -1, "Prices", 15, (byte) 0x3B, (short) 0, 1, 2, (short) 2, (short) 2, 0, -1),
                record(384), record(386, 1, "rId9"), record(387), record(385)));
        // row 6 of Other: =Fruit!B2*2 (PtgRef3d, PtgInt, PtgMul) and =SUM(Prices) (PtgName) with their results
        insert(parts, "xl/worksheets/sheet2.bin", 146, cat(record(0, 5, 0, (short) 300, (short) 0, (byte) 0, 1, 0, 1),
                record(9, 0, 0, 6.0, (short) 0, 13, (byte) 0x3A, (short) 0, 1, (short) 0xC001, (byte) 0x1E, (short) 2,
                        (byte) 0x05, 0),
                record(9, 1, 0, 2.05, (short) 0, 9, (byte) 0x23, 1, (byte) 0x22, (byte) 1, (short) 4, 0)));
        relate(parts, "xl/_rels/workbook.bin.rels", "rId9", "pivotCacheDefinition", "pivotCache/pivotCacheDefinition1.bin");
        // the pivot table at D1:E4 of Other: Item in rows, the sum of Qty as its data, and a format (BrtBeginSXFormat
        // with its BrtBeginPRule)
        parts.put("xl/pivotTables/pivotTable1.bin", cat(record(280, 0, 0, 0xC0, 0, 0, 0, 0, 1, "PivotTable1"),
                record(314, 0, 3, 3, 4, 1, 1, 1, 0, 0), record(313), record(287, 2),
                record(285, 1, 0, 0, 0, 0), record(283, 2), item(0), item(1), record(284), record(286),
                record(285, 8, 0, 0, 0, 0), record(286), record(288), record(309, 1, 0), record(310), record(295, 1),
                record(293, 1, 0, 0, 0, 0, 0, (byte) 1, "Sum of Qty"), record(294), record(296), record(303, (short) 1, 0),
                record(247, new byte[24]), record(248), record(304), record(315)));
        relate(parts, "xl/pivotTables/_rels/pivotTable1.bin.rels", "rId1", "pivotCacheDefinition",
                "../pivotCache/pivotCacheDefinition1.bin");
        relate(parts, "xl/worksheets/_rels/sheet2.bin.rels", "rId1", "pivotTable", "../pivotTables/pivotTable1.bin");
        return parts;
    }

    static byte[] zip(Map<String, byte[]> parts) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                zip.putNextEntry(new ZipEntry(part.getKey()));
                zip.write(part.getValue());
            }
        }
        return out.toByteArray();
    }

    /** A BrtBeginPCDField: flags, number format, SQL type, hierarchy, level, mapping count, then the name. */
    private static byte[] field(String name) {
        return record(183, (short) 0, 0, (short) 0, 0, 0, 0, name);
    }

    /** A BrtBeginSXVI of a data item of the cache item, with no name of its own, and its end. */
    private static byte[] item(int cacheIndex) {
        return cat(record(282, (byte) 0, (short) 0, cacheIndex, -1), record(281));
    }

    /** Adds a relationship to a part's relationships, making the part if there is none. */
    static void relate(Map<String, byte[]> parts, String rels, String id, String type, String target) {
        String xml = parts.containsKey(rels) ? new String(parts.get(rels), StandardCharsets.UTF_8)
            : "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\"></Relationships>";
        xml = xml.replace("</Relationships>", "<Relationship Id=\"" + id + "\" Type=\"" + REL + type + "\" Target=\""
            + target + "\"/></Relationships>");
        parts.put(rels, xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Puts records into a binary part before its first record of a type. */
    private static void insert(Map<String, byte[]> parts, String name, int beforeType, byte[] records) {
        byte[] data = parts.get(name);
        RecordStream stream = new RecordStream(data);
        int at = 0;
        while (stream.readRecordType() != beforeType) {
            stream.skipRecord();
            at = (int) stream.getPosition();
        }
        parts.put(name, cat(java.util.Arrays.copyOf(data, at), records,
                java.util.Arrays.copyOfRange(data, at, data.length)));
    }

    /**
     * A record: its type and size in 7-bit groups, then its data, little-endian: Integer 4 bytes, Short 2, Byte 1,
     * Long 8, Double 8, a String as an XLWideString (character count, UTF-16), a byte array as it is.
     */
    static byte[] record(int type, Object... values) {
        ByteBuffer data = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        for (Object value : values) {
            if (value instanceof Integer) {
                data.putInt((Integer) value);
            } else if (value instanceof Short) {
                data.putShort((Short) value);
            } else if (value instanceof Byte) {
                data.put((Byte) value);
            } else if (value instanceof Long) {
                data.putLong((Long) value);
            } else if (value instanceof Double) {
                data.putDouble((Double) value);
            } else if (value instanceof String) {
                data.putInt(((String) value).length()).put(((String) value).getBytes(StandardCharsets.UTF_16LE));
            } else {
                data.put((byte[]) value);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : new int[] {type, data.position()}) {
            for (; v >= 0x80; v >>>= 7) {
                out.write(v & 0x7F | 0x80);
            }
            out.write(v);
        }
        out.write(data.array(), 0, data.position());
        return out.toByteArray();
    }

    static byte[] cat(byte[]... arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            out.writeBytes(array);
        }
        return out.toByteArray();
    }
}
