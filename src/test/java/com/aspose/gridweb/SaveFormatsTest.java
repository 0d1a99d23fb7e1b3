package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveFormatsTest {
    @TempDir
    Path dir;

    private final PageSession browser = new PageSession();

    /** The page of the workbook before it was saved. */
    private String original;

    interface Save {
        void save(GridWebBean control, String file) throws Exception;
    }

    /** Sales: a bold red header on yellow, numbers, a formula, a merged title and a wide column; then Notes. */
    private Path workbook() throws Exception {
        Path xls = dir.resolve("book.xls");
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            Sheet sales = book.createSheet("Sales");
            sales.createRow(0).createCell(0).setCellValue("Region");
            CellStyle header = book.createCellStyle();
            Font font = book.createFont();
            font.setBold(true);
            font.setColor(IndexedColors.RED.getIndex());
            header.setFont(font);
            header.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            header.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            sales.getRow(0).getCell(0).setCellStyle(header);
            sales.createRow(1).createCell(0).setCellValue("North");
            sales.getRow(1).createCell(1).setCellValue(42.5);
            sales.createRow(2).createCell(1).setCellValue(58);
            sales.createRow(3).createCell(1).setCellFormula("SUM(B2:B3)");
            sales.createRow(5).createCell(0).setCellValue("Merged title");
            sales.addMergedRegion(CellRangeAddress.valueOf("A6:C6"));
            sales.setColumnWidth(0, 20 * 256);
            book.createSheet("Notes").createRow(0).createCell(0).setCellValue("See Sales");
            book.getCreationHelper().createFormulaEvaluator().evaluateAll();
            book.write(xls.toFile());
        }
        return xls;
    }

    /** Opens the workbook in the page, saves it with the control, and gives the saved file. */
    private Path save(String name, Save save) throws Exception {
        original = browser.open(workbook());
        Path file = dir.resolve(name);
        save.save(browser.control(), file.toString());
        return file;
    }

    /** The page of a saved file shows the workbook as it was: sheets, values, formula, merge, width and format. */
    private void assertSameWorkbook(String page) {
        assertTrue(page.contains("&nbsp;Sales&nbsp;") && page.contains("&nbsp;Notes&nbsp;"), page);
        assertTrue(page.contains(">North</span>") && page.contains(">42.5</span>") && page.contains(">58</span>"), page);
        assertTrue(page.contains("formula=\"=SUM(B2:B3)\"") && page.contains(">100.5</span>"), page);
        assertTrue(page.contains("<td colspan=\"3\" id=\"0#5\""), page);
        assertEquals(columnWidth(original), columnWidth(page));
        Matcher header = Pattern.compile("<td id=\"0#0\" class=\"(\\w+)\"").matcher(page);
        assertTrue(header.find(), page);
        Matcher css = Pattern.compile("\\." + header.group(1) + "\\{([^}]*)\\}").matcher(page);
        assertTrue(css.find() && css.group(1).contains("font-weight:bold") && css.group(1).contains("#FFFF00"), page);
    }

    private static String columnWidth(String page) {
        Matcher width = Pattern.compile("id=\"!0\" aw=\"(\\d+)\"").matcher(page);
        assertTrue(width.find(), page);
        return width.group(1);
    }

    @Test
    void theHtmlPageIsTheSheetsAsTheExporterWritesThemAndLoadsBack() throws Exception {
        Path file = save("book.html", GridWebBean::saveHTMLFile);
        String html = Files.readString(file);
        assertTrue(html.contains("<a name=\"Sales\"></a>") && html.contains("<a name=\"Notes\"></a>"), html);
        assertTrue(html.contains("x:fmla=\"=SUM(B2:B3)\">100.5</td>") && html.matches("(?s).*<table[^>]*>\\s*<col width=\\d+>\\s*<col width=\\d+ span=2>.*"), html);
        assertTrue(html.matches("(?s).*<td colspan='3'[^>]*>Merged title</td>.*"), html);
        // a cell that no conditional format changes keeps its style in its class
        assertTrue(html.contains("<td height='17' class='x16' style='height:12.75pt;'>Region</td>"), html);
        assertTrue(html.matches("(?s).*\\.x\\d+ \\{[^}]*color:#FF0000;font-weight:700;[^}]*background:#FFFF00;.*"), html);
        assertSameWorkbook(new PageSession("html").open(file));
    }

    @Test
    void aFormulaTypedInThePageIsExportedWithItsResult() throws Exception {
        browser.open(workbook());
        browser.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1",
                "GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"1\" C=\"1\" V=\"50\"/><CELL R=\"1\" C=\"2\" V=\"=B2*2\"/>")));
        Path file = dir.resolve("edited.html");
        browser.control().saveHTMLFile(file.toString());
        String html = Files.readString(file);
        assertTrue(html.contains("x:fmla=\"=B2*2\">100</td>") && html.contains("x:fmla=\"=SUM(B2:B3)\">108</td>"), html);
    }

    @Test
    void aSpreadsheetMLFileKeepsTheStylesMergesAndR1C1FormulasAndLoadsBack() throws Exception {
        Path file = save("book.xml", GridWebBean::saveSpreadSheetMLFile);
        String xml = Files.readString(file);
        assertTrue(xml.contains("<Cell ss:Index=\"2\" ss:Formula=\"=SUM(R[-2]C:R[-1]C)\"><Data ss:Type=\"Number\">100.5</Data>"), xml);
        assertTrue(xml.contains("ss:MergeAcross=\"2\" ss:MergeDown=\"0\"") && xml.contains("<Column ss:Index=\"1\" ss:Width="), xml);
        assertTrue(xml.contains("ss:Color=\"#FF0000\" ss:Bold=\"1\"/>") && xml.contains("<Interior ss:Color=\"#FFFF00\" ss:Pattern=\"Solid\"/>"), xml);
        assertSameWorkbook(new PageSession("xml").open(file));
    }

    @Test
    void theXlsxFileHoldsTheSheetsValuesFormulasFormatsMergesAndSizesAndLoadsBack() throws Exception {
        Path file = save("book.xlsx", GridWebBean::saveToExcelFile);
        try (XSSFWorkbook book = new XSSFWorkbook(file.toFile())) {
            assertEquals("Notes", book.getSheetName(1));
            XSSFSheet sales = book.getSheet("Sales");
            assertEquals(42.5, sales.getRow(1).getCell(1).getNumericCellValue());
            assertEquals("SUM(B2:B3)", sales.getRow(3).getCell(1).getCellFormula());
            assertEquals(100.5, sales.getRow(3).getCell(1).getNumericCellValue());
            assertEquals("A6:C6", sales.getMergedRegion(0).formatAsString());
            assertEquals(20 * 256, sales.getColumnWidth(0), 256);
            XSSFCellStyle header = sales.getRow(0).getCell(0).getCellStyle();
            assertTrue(header.getFont().getBold() && header.getFillPattern() == FillPatternType.SOLID_FOREGROUND);
            assertEquals("FFFF0000", header.getFont().getXSSFColor().getARGBHex());
            assertEquals("FFFFFF00", header.getFillForegroundColorColor().getARGBHex());
        }
        assertSameWorkbook(new PageSession("xlsx").open(file));
    }

    @Test
    void theSessionSaveKeepsTheEditedWorkbookForTheNextControlOfTheSession() throws Exception {
        PageSession session = new PageSession("save-formats-session");
        session.open(workbook());
        session.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1",
                "GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"1\" C=\"1\" V=\"50\"/>")));
        Path file = Path.of(ExtPage.getTempfilepath(), "save-formats-session.xlsx");
        try {
            GridWebBean next = new GridWebBean();
            next.label = session.control().label;
            GridWebHelper.loadSessionData(next);
            GridWorksheet sales = next.getWorkSheets().get(0);
            assertEquals("Sales", sales.getName());
            assertEquals("50", sales.getCells().get(1, 1).getStringValue());
            assertEquals("108", sales.getCells().get(3, 1).getStringValue());
        } finally {
            Files.deleteIfExists(file);
        }
    }

    @Test
    void aSaveInAFormatWithoutAWriterLeavesNoFile() throws Exception {
        browser.open(workbook());
        Path file = dir.resolve("book.pdf");
        assertThrows(CodedException.class, () -> browser.control().saveToExcelFile(file.toString(), 13));
        assertFalse(Files.exists(file));
    }
}
