/*
 * Tests the control's save paths: HTML, SpreadsheetML, .xlsx, .xls, the session save, and a format
 * that has no writer. Most tests open one .xls through a PageSession, save it through a Save
 * method reference and read the result back. Some read it back with POI or as text, others by
 * opening it in a fresh PageSession. assertSameWorkbook then compares the reloaded page with the
 * page captured before the save. Its column-width check reads the original field, which only
 * save() sets, so save() must run first.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellAddress;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xddf.usermodel.chart.ChartTypes;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDataSourcesFactory;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFChart;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveFormatsTest {
    @TempDir
    Path dir;

    /**
     * JUnit creates a new test instance for each test, so every test gets its own session and
     * control.
     */
    private final PageSession browser = new PageSession();

    /** The page of the workbook before it was saved. */
    private String original;

    /**
     * Lets each test pass GridWebBean::saveHTMLFile or a similar method to save().
     */
    interface Save {
        void save(GridWebBean control, String file) throws Exception;
    }

    /** Sales: a bold red header on yellow, numbers, a comment, a formula, a merged title and a wide column; Notes. */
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
            // The anchor places the comment box from column 3, row 1 to column 5, row 4; the
            // comment itself is attached to A2 below.
            Comment note = sales.createDrawingPatriarch().createCellComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 3, 1, (short) 5, 4));
            note.setString(new HSSFRichTextString("Best region"));
            note.setAuthor("Ann");
            sales.getRow(1).getCell(0).setCellComment(note);
            sales.createRow(2).createCell(1).setCellValue(58);
            sales.createRow(3).createCell(1).setCellFormula("SUM(B2:B3)");
            sales.createRow(5).createCell(0).setCellValue("Merged title");
            sales.addMergedRegion(CellRangeAddress.valueOf("A6:C6"));
            // Column width is set in 1/256ths of a character, so this is 20 characters.
            sales.setColumnWidth(0, 20 * 256);
            book.createSheet("Notes").createRow(0).createCell(0).setCellValue("See Sales");
            // Evaluating stores the cached result 42.5 + 58 = 100.5 with the formula, so readers
            // that do not evaluate formulas still see it.
            book.getCreationHelper().createFormulaEvaluator().evaluateAll();
            book.write(xls.toFile());
        }
        return xls;
    }

    /** Opens the workbook in the page, saves it with the control, and gives the saved file. */
    private Path save(String name, Save save) throws Exception {
        // The page before the save is kept so that assertSameWorkbook can compare widths against
        // it.
        original = browser.open(workbook());
        Path file = dir.resolve(name);
        save.save(browser.control(), file.toString());
        return file;
    }

    /**
     * The page of a saved file shows the workbook as it was: sheets, values, formula, merge, width, format and, where
     * the format keeps it, the comment.
     */
    private void assertSameWorkbook(String page, boolean comment) {
        assertTrue(page.contains("&nbsp;Sales&nbsp;") && page.contains("&nbsp;Notes&nbsp;"), page);
        assertTrue(page.contains(">North</span>") && page.contains(">42.5</span>") && page.contains(">58</span>"), page);
        // The comment check is skipped when comment is false; otherwise A2 (id 0#1) must carry the
        // comment text as its title.
        assertTrue(!comment || page.matches("(?s).*id=\"0#1\"[^>]* comment=\"1\" title=\"Best region\">.*"), page);
        assertTrue(page.contains("formula=\"=SUM(B2:B3)\"") && page.contains(">100.5</span>"), page);
        // A6:C6 shows as one td spanning three columns.
        assertTrue(page.contains("<td colspan=\"3\" id=\"0#5\""), page);
        // The width is compared with the original page rather than a fixed number, so it depends
        // only on the round trip.
        assertEquals(columnWidth(original), columnWidth(page));
        // The header's CSS class is found first, then its rule, so the check holds whatever the
        // class is named.
        Matcher header = Pattern.compile("<td id=\"0#0\" class=\"(\\w+)\"").matcher(page);
        assertTrue(header.find(), page);
        Matcher css = Pattern.compile("\\." + header.group(1) + "\\{([^}]*)\\}").matcher(page);
        assertTrue(css.find() && css.group(1).contains("font-weight:bold") && css.group(1).contains("#FFFF00"), page);
    }

    private static String columnWidth(String page) {
        // The aw attribute of column 0's header (id !0) holds the width the page gives it.
        Matcher width = Pattern.compile("id=\"!0\" aw=\"(\\d+)\"").matcher(page);
        assertTrue(width.find(), page);
        return width.group(1);
    }

    @Test
    void theHtmlPageIsTheSheetsAsTheExporterWritesThemAndLoadsBack() throws Exception {
        Path file = save("book.html", GridWebBean::saveHTMLFile);
        String html = Files.readString(file);
        assertTrue(html.contains("<h4><a name=\"Sales\">Sales</a></h4>") && html.contains("<h4><a name=\"Notes\">Notes</a></h4>"), html);
        // The first col is wide for Region, and the next two share a width through span=2.
        assertTrue(html.contains("x:fmla=\"=SUM(B2:B3)\">100.5</td>") && html.matches("(?s).*<table[^>]*>\\s*<col width=\\d+>\\s*<col width=\\d+ span=2>.*"), html);
        assertTrue(html.matches("(?s).*<td colspan='3'[^>]*>Merged title</td>.*"), html);
        // a cell that no conditional format changes keeps its style in its class
        assertTrue(html.contains("<td height='17' class='x16' style='height:12.75pt;'>Region</td>"), html);
        // The header style carries the red bold font and the yellow fill.
        assertTrue(html.matches("(?s).*\\.x\\d+ \\{[^}]*color:#FF0000;font-weight:700;[^}]*background:#FFFF00;.*"), html);
        // The HTML round trip is not expected to keep the comment, so that check is skipped.
        assertSameWorkbook(new PageSession("html").open(file), false);
    }

    /** An .xlsx with a picture and a pie chart, saved as .xls and then as HTML: the page shows both. */
    @Test
    void theHtmlPageOfAnXlsxShowsItsPictureAndChart() throws Exception {
        Path xlsx = dir.resolve("pictures.xlsx");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black 40x20 PNG; its bytes are compared later in Base64 form.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(xlsx)) {
            XSSFSheet sheet = book.createSheet("Sales");
            for (int r = 0; r < 4; r++) {
                sheet.createRow(r).createCell(0).setCellValue("M" + r);
                sheet.getRow(r).createCell(1).setCellValue(10 * r + 10);
            }
            XSSFDrawing drawing = sheet.createDrawingPatriarch();
            drawing.createPicture(drawing.createAnchor(0, 0, 0, 0, 3, 0, 5, 3),
                    book.addPicture(png.toByteArray(), Workbook.PICTURE_TYPE_PNG));
            XSSFChart chart = drawing.createChart(drawing.createAnchor(0, 0, 0, 0, 6, 0, 12, 10));
            XDDFChartData data = chart.createData(ChartTypes.PIE, null, null);
            data.addSeries(XDDFDataSourcesFactory.fromStringCellRange(sheet, CellRangeAddress.valueOf("A1:A4")),
                    XDDFDataSourcesFactory.fromNumericCellRange(sheet, CellRangeAddress.valueOf("B1:B4")));
            chart.plot(data);
            book.write(out);
        }
        browser.open(xlsx);
        // The workbook is saved as .xls before the HTML export.
        browser.control().saveToExcelFile(dir.resolve("pictures.xls").toString());
        Path file = dir.resolve("pictures.html");
        browser.control().saveHTMLFile(file.toString());
        String html = Files.readString(file);
        // The picture is embedded inline as a data URI holding exactly the PNG's bytes.
        assertTrue(html.contains("src=\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())), html);
        // Splitting on "<img " and subtracting one counts the tags: one for the picture and one
        // for the chart.
        assertEquals(2, html.split("<img ").length - 1, html);
    }

    @Test
    void aFormulaTypedInThePageIsExportedWithItsResult() throws Exception {
        browser.open(workbook());
        // An ajax post sets B2 to 50 and C2 to =B2*2.
        browser.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1",
                "GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"1\" C=\"1\" V=\"50\"/><CELL R=\"1\" C=\"2\" V=\"=B2*2\"/>")));
        Path file = dir.resolve("edited.html");
        browser.control().saveHTMLFile(file.toString());
        String html = Files.readString(file);
        // The exported results are recomputed: 50 * 2 = 100, and SUM(B2:B3) = 50 + 58 = 108.
        assertTrue(html.contains("x:fmla=\"=B2*2\">100</td>") && html.contains("x:fmla=\"=SUM(B2:B3)\">108</td>"), html);
    }

    @Test
    void aSpreadsheetMLFileKeepsTheStylesMergesAndR1C1FormulasAndLoadsBack() throws Exception {
        Path file = save("book.xml", GridWebBean::saveSpreadSheetMLFile);
        String xml = Files.readString(file);
        // In R1C1 form, B4's SUM(B2:B3) becomes rows -2 to -1 in the same column. Index 2 appears
        // because A4 is empty.
        assertTrue(xml.contains("<Cell ss:Index=\"2\" ss:Formula=\"=SUM(R[-2]C:R[-1]C)\"><Data ss:Type=\"Number\">100.5</Data>"), xml);
        // A6:C6 becomes two cells merged across and none down.
        assertTrue(xml.contains("ss:MergeAcross=\"2\" ss:MergeDown=\"0\"") && xml.contains("<Column ss:Index=\"1\" ss:Width="), xml);
        assertTrue(xml.contains("<Comment ss:Author=\"Ann\"><ss:Data>Best region</ss:Data></Comment>"), xml);
        assertTrue(xml.contains("ss:Color=\"#FF0000\" ss:Bold=\"1\"/>") && xml.contains("<Interior ss:Color=\"#FFFF00\" ss:Pattern=\"Solid\"/>"), xml);
        assertSameWorkbook(new PageSession("xml").open(file), true);
    }

    @Test
    void theXlsxFileHoldsTheSheetsValuesFormulasFormatsMergesAndSizesAndLoadsBack() throws Exception {
        // The file is read back both with POI and through a new page.
        Path file = save("book.xlsx", GridWebBean::saveToExcelFile);
        try (XSSFWorkbook book = new XSSFWorkbook(file.toFile())) {
            assertEquals("Notes", book.getSheetName(1));
            XSSFSheet sales = book.getSheet("Sales");
            assertEquals(42.5, sales.getRow(1).getCell(1).getNumericCellValue());
            assertEquals("SUM(B2:B3)", sales.getRow(3).getCell(1).getCellFormula());
            assertEquals(100.5, sales.getRow(3).getCell(1).getNumericCellValue());
            assertEquals("A6:C6", sales.getMergedRegion(0).formatAsString());
            // The width may differ by up to one character (256 units).
            assertEquals(20 * 256, sales.getColumnWidth(0), 256);
            XSSFCellStyle header = sales.getRow(0).getCell(0).getCellStyle();
            assertTrue(header.getFont().getBold() && header.getFillPattern() == FillPatternType.SOLID_FOREGROUND);
            // The colours come back as ARGB hex with full alpha.
            assertEquals("FFFF0000", header.getFont().getXSSFColor().getARGBHex());
            assertEquals("FFFFFF00", header.getFillForegroundColorColor().getARGBHex());
            assertEquals("Best region", sales.getCellComment(new CellAddress("A2")).getString().getString());
        }
        assertSameWorkbook(new PageSession("xlsx").open(file), true);
    }

    @Test
    void theXlsxFileKeepsLinksValidationsConditionalFormatsPanesGroupsAndProtection() throws Exception {
        Path xlsx = dir.resolve("items.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(xlsx)) {
            XSSFSheet sheet = book.createSheet("Items");
            for (int r = 0; r < 6; r++) {
                sheet.createRow(r).createCell(0).setCellValue(r * 10);
            }
            XSSFHyperlink link = book.getCreationHelper().createHyperlink(HyperlinkType.DOCUMENT);
            link.setAddress("Items!A5");
            sheet.getRow(0).getCell(0).setHyperlink(link);
            XSSFDataValidationHelper helper = new XSSFDataValidationHelper(sheet);
            sheet.addValidationData(helper.createValidation(helper.createExplicitListConstraint(new String[] { "N", "S" }),
                    new CellRangeAddressList(0, 5, 1, 1)));
            XSSFSheetConditionalFormatting formats = sheet.getSheetConditionalFormatting();
            // The mixed references $A1 and A$1 must survive unchanged.
            XSSFConditionalFormattingRule rule = formats.createConditionalFormattingRule("$A1>A$1");
            rule.createPatternFormatting().setFillBackgroundColor(new XSSFColor(new byte[] { (byte) 255, (byte) 255, 0, 0 }));
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("C2:C6") }, rule);
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("D1:D6") },
                    formats.createConditionalFormattingRule(new XSSFColor(new byte[] { (byte) 255, 0, 0, (byte) 255 })));
            // Splitting at one column and two rows puts the horizontal split at row 2.
            sheet.createFreezePane(1, 2);
            sheet.groupRow(2, 3);
            sheet.protectSheet("");
            book.write(out);
        }
        browser.open(xlsx);
        Path file = dir.resolve("saved.xlsx");
        browser.control().saveToExcelFile(file.toString());
        try (XSSFWorkbook book = new XSSFWorkbook(file.toFile())) {
            XSSFSheet sheet = book.getSheet("Items");
            assertEquals("Items!A5", sheet.getHyperlink(0, 0).getAddress());
            assertEquals("[N, S]", Arrays.toString(sheet.getDataValidations().get(0).getValidationConstraint().getExplicitListValues()));
            XSSFConditionalFormattingRule rule = sheet.getSheetConditionalFormatting().getConditionalFormattingAt(0).getRule(0);
            assertEquals("$A1>A$1", rule.getFormula1());
            assertEquals("FFFF0000", rule.getPatternFormatting().getFillBackgroundColorColor().getARGBHex());
            assertEquals("FF0000FF", sheet.getSheetConditionalFormatting().getConditionalFormattingAt(1).getRule(0)
                    .getDataBarFormatting().getColor().getARGBHex());
            // These checks follow the order the formats were added: first the fill rule on C2:C6,
            // then the data bar on D1:D6.
            assertEquals(2, sheet.getPaneInformation().getHorizontalSplitPosition());
            assertEquals(1, sheet.getRow(2).getOutlineLevel());
            assertTrue(sheet.getProtect());
        }
    }

    @Test
    void theSessionSaveKeepsTheEditedWorkbookForTheNextControlOfTheSession() throws Exception {
        PageSession session = new PageSession("save-formats-session");
        session.open(workbook());
        // The edit goes through the ajax path, which the session save is expected to record.
        session.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1",
                "GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"1\" C=\"1\" V=\"50\"/>")));
        // The session save's file, in the control's temp path under the session's name, is deleted
        // once the test ends.
        Path file = Path.of(ExtPage.getTempfilepath(), "save-formats-session.xlsx");
        try {
            // A new control given the same label reloads the edited workbook from the session
            // data.
            GridWebBean next = new GridWebBean();
            next.label = session.control().label;
            GridWebHelper.loadSessionData(next);
            GridWorksheet sales = next.getWorkSheets().get(0);
            assertEquals("Sales", sales.getName());
            assertEquals("50", sales.getCells().get(1, 1).getStringValue());
            // B4 is recomputed from the edit: 50 + 58 = 108.
            assertEquals("108", sales.getCells().get(3, 1).getStringValue());
        } finally {
            Files.deleteIfExists(file);
        }
    }

    @Test
    void aSaveInAFormatWithoutAWriterLeavesNoFile() throws Exception {
        browser.open(workbook());
        Path file = dir.resolve("book.pdf");
        // Format number 13 has no writer, so the save throws a CodedException and must not leave a
        // partial file behind.
        assertThrows(CodedException.class, () -> browser.control().saveToExcelFile(file.toString(), 13));
        assertFalse(Files.exists(file));
    }
}
