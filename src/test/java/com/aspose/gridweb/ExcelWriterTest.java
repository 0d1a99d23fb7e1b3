/*
 * Checks that the grid control writes workbooks back to Excel without losing what the loaded file
 * held. workbook() builds a two-sheet .xls with POI that carries many features. Each test opens a
 * file in a PageSession and posts edits the way the browser does. It then calls saveToExcelFile
 * and reads the result with POI to compare it against the source and the edits. Posts must come
 * before the save, since the saved file is the only thing checked. Two tests also reopen the saved
 * file in a fresh PageSession to check that the page can render it again.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.CountryRecord;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormatting;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelWriterTest {
    @TempDir
    Path dir;

    /**
     * JUnit makes a new test instance for each test method by default, so each test starts with
     * its own session and its own temporary folder.
     */
    private final PageSession browser = new PageSession();

    /**
     * An .xls of two sheets whose first holds each thing the writer keeps: values and formulas (one naming the later
     * sheet), a formatted cell, a merged area, a column width, hidden and grouped rows, frozen panes, protection, an
     * autofilter, a list validation, a comment, a hyperlink and a conditional format.
     */
    private Path workbook() throws Exception {
        Path xls = dir.resolve("book.xls");
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            HSSFSheet sales = book.createSheet("Sales");
            HSSFSheet notes = book.createSheet("Notes");
            HSSFRow row = sales.createRow(0);
            row.createCell(0).setCellValue(5);
            row.createCell(1).setCellFormula("A1*2");
            // The reference to the other sheet checks that sheet names in formula text are kept;
            // the test expects it back exactly as "Notes!A1+1".
            row.createCell(2).setCellFormula("Notes!A1+1");
            row.createCell(3).setCellValue("Total");
            HSSFCellStyle style = book.createCellStyle();
            HSSFFont font = book.createFont();
            font.setBold(true);
            font.setFontName("Courier New");
            font.setColor(IndexedColors.RED.getIndex());
            style.setFont(font);
            style.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            // The custom "0.000" format gets a format index inside this book, so the test reads it
            // back by its format string, not by its index.
            style.setDataFormat(book.createDataFormat().getFormat("0.000"));
            style.setAlignment(HorizontalAlignment.CENTER);
            row.getCell(0).setCellStyle(style);
            sales.createRow(2).createCell(0).setCellValue("merged");
            sales.addMergedRegion(new CellRangeAddress(2, 3, 0, 1));
            // Column widths are in 1/256 of a character, so column D is 20 characters wide, and
            // the test expects the same raw 5120 back.
            sales.setColumnWidth(3, 20 * 256);
            // Row 6 is hidden by zero height with no cells in it, so the flag must be kept on an
            // otherwise empty row.
            sales.createRow(5).setZeroHeight(true);
            // Rows 7 to 9 get outline level 1; the test checks the row at index 7 inside this
            // group.
            sales.groupRow(6, 8);
            // One frozen column and one frozen row; only the freeze flag and the horizontal split
            // position of 1 are checked after saving.
            sales.createFreezePane(1, 1);
            sales.protectSheet("");
            // The filter is saved as the hidden name _FilterDatabase; the test checks only the
            // start of its range, so the saved end row may differ from 6.
            sales.setAutoFilter(CellRangeAddress.valueOf("A1:D6"));
            // A list validation over rows 10 to 12 of column A, which must read back as the region
            // A11:A13 with both list values.
            sales.addValidationData(new HSSFDataValidation(new CellRangeAddressList(10, 12, 0, 0),
                sales.getDataValidationHelper().createExplicitListConstraint(new String[] {"red", "green"})));
            // The anchor places the comment box from E1 to G4; only the comment's text and author
            // are checked after saving.
            ClientAnchor anchor = book.getCreationHelper().createClientAnchor();
            anchor.setCol1(4);
            anchor.setRow1(0);
            anchor.setCol2(6);
            anchor.setRow2(3);
            Comment comment = sales.createDrawingPatriarch().createCellComment(anchor);
            comment.setString(book.getCreationHelper().createRichTextString("check the total"));
            comment.setAuthor("Ann");
            row.getCell(3).setCellComment(comment);
            Hyperlink link = book.getCreationHelper().createHyperlink(HyperlinkType.URL);
            link.setAddress("https://example.com/sales");
            row.getCell(3).setHyperlink(link);
            // Highlights cells in A7:A9 that are greater than 25; the saved rule's formula and its
            // fill colour index are both compared.
            HSSFConditionalFormattingRule rule = sales.getSheetConditionalFormatting()
                .createConditionalFormattingRule(ComparisonOperator.GT, "25");
            rule.createPatternFormatting().setFillBackgroundColor(IndexedColors.YELLOW.getIndex());
            sales.getSheetConditionalFormatting().addConditionalFormatting(
                new CellRangeAddress[] {CellRangeAddress.valueOf("A7:A9")}, rule);
            notes.createRow(0).createCell(0).setCellValue(7);
            // Rate names Notes!$A$1, which holds 7, so E1 = Rate*3 is 21 here and becomes 30 once
            // a test puts 10 in Notes A1.
            Name rate = book.createName();
            rate.setNameName("Rate");
            rate.setRefersToFormula("Notes!$A$1");
            row.createCell(4).setCellFormula("Rate*3");
            book.write(xls.toFile());
        }
        return xls;
    }

    @Test
    void anEditedExcelFileIsSavedWithWhatItHeldAndTheEdits() throws Exception {
        browser.open(workbook());
        // a value on Sales, a formula on Notes naming Sales, a merge of C5:D5 on Sales
        browser.request("POST", Map.of("GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"1\" C=\"0\" V=\"42\"/>")));
        // SHEET="1" sends the edit to Notes, so Notes B1 gets =Sales!A2*2, which reads the 42 just
        // posted to Sales.
        String notes = "<DATA SHEET=\"1\"><CELL R=\"0\" C=\"1\" V=\"=Sales!A2*2\"/></DATA>";
        browser.request("POST", Map.of("GridWeb1_XMLDATA", URLEncoder.encode(notes, StandardCharsets.UTF_8)));
        // AREAS gives start row, start column, end row and end column, zero-based, so 4,2,4,3 is
        // row 5, columns C to D, which is C5:D5.
        String merge = "<DATA SHEET=\"0\" AREAS=\"4,2,4,3\"></DATA>";
        browser.request("POST", Map.of("GridWeb1_XMLDATA", URLEncoder.encode(merge, StandardCharsets.UTF_8),
            "__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "MERGE"));
        Path saved = dir.resolve("saved.xls");
        browser.control().saveToExcelFile(saved.toString());

        try (HSSFWorkbook book = new HSSFWorkbook(Files.newInputStream(saved))) {
            HSSFSheet sales = book.getSheet("Sales");
            assertEquals(42, sales.getRow(1).getCell(0).getNumericCellValue());
            assertEquals("A1*2", sales.getRow(0).getCell(1).getCellFormula());
            assertEquals("Notes!A1+1", sales.getRow(0).getCell(2).getCellFormula());
            assertEquals("Sales!A2*2", book.getSheet("Notes").getRow(0).getCell(1).getCellFormula());
            assertEquals("Total", sales.getRow(0).getCell(3).getStringCellValue());
            HSSFCellStyle style = sales.getRow(0).getCell(0).getCellStyle();
            assertEquals("0.000", style.getDataFormatString());
            assertEquals(HorizontalAlignment.CENTER, style.getAlignment());
            assertEquals(FillPatternType.SOLID_FOREGROUND, style.getFillPattern());
            // Colours are compared by their RGB in the saved palette, so the writer may store
            // yellow and red at other palette indexes.
            assertArrayEquals(new short[] {255, 255, 0}, book.getCustomPalette().getColor(style.getFillForegroundColor())
                .getTriplet());
            HSSFFont font = style.getFont(book);
            assertTrue(font.getBold() && "Courier New".equals(font.getFontName()));
            assertArrayEquals(new short[] {255, 0, 0}, book.getCustomPalette().getColor(font.getColor()).getTriplet());
            // The merge from the source file and the one posted on the page must both be present;
            // on failure the message prints the whole list.
            assertTrue(sales.getMergedRegions().contains(CellRangeAddress.valueOf("A3:B4"))
                && sales.getMergedRegions().contains(CellRangeAddress.valueOf("C5:D5")), sales.getMergedRegions()
                .toString());
            assertEquals(20 * 256, sales.getColumnWidth(3));
            assertTrue(sales.getRow(5).getZeroHeight());
            assertEquals(1, sales.getRow(7).getOutlineLevel());
            assertTrue(sales.getPaneInformation().isFreezePane());
            assertEquals(1, sales.getPaneInformation().getHorizontalSplitPosition());
            assertTrue(sales.getProtect());
            Name filter = book.getName("_FilterDatabase");
            assertTrue(filter.getRefersToFormula().startsWith("Sales!$A$1:$D$"), filter.getRefersToFormula());
            HSSFDataValidation validation = sales.getDataValidations().get(0);
            assertArrayEquals(new String[] {"red", "green"}, validation.getValidationConstraint().getExplicitListValues());
            assertEquals("A11:A13", validation.getRegions().getCellRangeAddress(0).formatAsString());
            assertEquals("https://example.com/sales", sales.getHyperlink(0, 3).getAddress());
            Comment comment = sales.getCellComment(new org.apache.poi.ss.util.CellAddress(0, 3));
            assertEquals("check the total", comment.getString().getString());
            assertEquals("Ann", comment.getAuthor());
            HSSFConditionalFormatting format = sales.getSheetConditionalFormatting().getConditionalFormattingAt(0);
            assertEquals("A7:A9", format.getFormattingRanges()[0].formatAsString());
            assertEquals("25", format.getRule(0).getFormula1());
            assertEquals(IndexedColors.YELLOW.getIndex(), format.getRule(0).getPatternFormatting().getFillBackgroundColor());
        }
    }

    /**
     * An .xls of two sheets without drawings, saved, opens again with the fill of its second sheet: reading it made
     * no drawing, and the saved globals hold the COUNTRY record after the sheets, where POI puts the records it adds.
     */
    @Test
    void aSavedXlsWithoutDrawingsOpensAgain() throws Exception {
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            book.createSheet("One").createRow(0).createCell(0).setCellValue("first");
            HSSFCell cell = book.createSheet("Two").createRow(1).createCell(1);
            cell.setCellValue(42);
            HSSFCellStyle style = book.createCellStyle();
            style.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            cell.setCellStyle(style);
            // The book is opened while still inside the try, before it is closed.
            browser.open(book, dir);
        }
        Path saved = dir.resolve("saved.xls");
        browser.control().saveToExcelFile(saved.toString());
        PageSession again = new PageSession("again");
        again.open(saved);
        // TAB:1 switches the page to the second sheet; cell ids are column#row, so B2 is 1#1, and
        // its yellow fill must show as #FFFF00.
        String page = again.request("POST", Map.of("__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "TAB:1"));
        assertTrue(page.matches("(?s).*id=\"1#1\"[^>]*><span[^>]*>42</span>.*")
            && page.contains("background-color:#FFFF00"), page);
        try (HSSFWorkbook book = new HSSFWorkbook(Files.newInputStream(saved))) {
            // With one BOUNDSHEET record per sheet in a row, COUNTRY must come straight after the
            // last of them: for a first BOUNDSHEET at index 10 and two sheets, COUNTRY is at 12.
            int sheets = book.getInternalWorkbook().findFirstRecordLocBySid(BoundSheetRecord.sid);
            assertEquals(sheets + book.getNumberOfSheets(), book.getInternalWorkbook()
                .findFirstRecordLocBySid(CountryRecord.sid));
        }
    }

    /** IFERROR, which BIFF8 has no index for, is saved as Excel saves it: a call of its add-in name "_xlfn.IFERROR". */
    @Test
    void aFunctionNewerThanBiff8IsSavedAsACallOfItsAddInName() throws Exception {
        browser.open(workbook());
        // The &quot; entities stay encoded inside the V attribute, so the formula typed is
        // =IFERROR(1/0,"x").
        browser.request("POST", Map.of("GridWeb1_XMLDATA", PageSession.xmlData(
            "<CELL R=\"1\" C=\"1\" V=\"=IFERROR(1/0,&quot;x&quot;)\"/>")));
        Path saved = dir.resolve("saved.xls");
        browser.control().saveToExcelFile(saved.toString());
        try (HSSFWorkbook book = new HSSFWorkbook(Files.newInputStream(saved))) {
            HSSFCell cell = book.getSheet("Sales").getRow(1).getCell(1);
            // The saved text shows the _xlfn. prefix, and the cached result is "x" because 1/0 is
            // an error.
            assertEquals("_xlfn.IFERROR(1/0,\"x\")", cell.getCellFormula());
            assertEquals("x", cell.getStringCellValue());
            // POI's own evaluator also gives "x", so the stored call is one a reader can run, not
            // only a cached value.
            assertEquals("x", book.getCreationHelper().createFormulaEvaluator().evaluate(cell).getStringValue());
        }
        // A fresh session, so the page is rendered from the saved file alone.
        String page = new PageSession("iferror").open(saved);
        // read back by the page, the add-in name is the function again
        assertTrue(page.matches("(?s).*id=\"1#1\"[^>]* formula=\"=IFERROR\\(1/0,&quot;x&quot;\\)\"[^>]*><span[^>]*>x</span>.*"), page);
    }

    /**
     * Setting Notes A1 to 10 makes Rate*3 equal 30; the name, the formula naming it and the cached
     * 30 must then appear in both an .xls and an .xlsx save.
     */
    @Test
    void aDefinedNameIsComputedEditedAndSavedWithTheFormulasThatNameIt() throws Exception {
        browser.open(workbook());
        String notes = "<DATA SHEET=\"1\"><CELL R=\"0\" C=\"0\" V=\"10\"/></DATA>";
        browser.request("POST", Map.of("GridWeb1_XMLDATA", URLEncoder.encode(notes, StandardCharsets.UTF_8)));
        // calculateFormula on Sales resolves Rate to Notes!$A$1, now 10, and returns 30.0.
        assertEquals(30.0, browser.control().getWorkSheets().get(0).calculateFormula("=Rate*3"));
        for (String file : new String[] {"saved.xls", "saved.xlsx"}) {
            Path saved = dir.resolve(file);
            browser.control().saveToExcelFile(saved.toString());
            // WorkbookFactory picks the reader from the file's content, so the same checks run on
            // both formats.
            try (Workbook book = WorkbookFactory.create(saved.toFile())) {
                assertEquals("Notes!$A$1", book.getName("Rate").getRefersToFormula(), file);
                assertEquals("Rate*3", book.getSheet("Sales").getRow(0).getCell(4).getCellFormula(), file);
                // The cached value must be 30, so the writer stores the result computed after the
                // edit.
                assertEquals(30, book.getSheet("Sales").getRow(0).getCell(4).getNumericCellValue(), file);
            }
        }
    }
}
