/*
 * Checks the pages and ajax answers the servlet writes for files opened through a PageSession. It
 * covers the values, tabs and headers of a CSV, posted and ajax edits with formula recalculation,
 * switching tabs, inserting and deleting a column, and an Excel 97-2003 file with a date, a
 * formula result and an autofilter. The private helpers only forward to PageSession, so each test
 * reads as a sequence of browser requests on one session.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GridWebServletTest {
    /**
     * Each test gets a fresh folder for its book.csv or book.xls.
     */
    @TempDir
    Path dir;

    /**
     * One session and one servlet for each test instance.
     */
    private final PageSession browser = new PageSession();

    private String request(String method, Map<String, String> parameters) throws Exception {
        return browser.request(method, parameters);
    }

    private String open(Path file) throws Exception {
        return browser.open(file);
    }

    private String openCsv(String text) throws Exception {
        // Writes the CSV text to book.csv in the test folder and opens the page on that file.
        return open(Files.writeString(dir.resolve("book.csv"), text));
    }

    private static String xmlData(String cells) {
        return PageSession.xmlData(cells);
    }

    @Test
    void showsTheSheetsOfTheWorkbookFileWithValuesTabsAndHeaders() throws Exception {
        String page = openCsv("Item,Quantity\nApples,12\nPears,7\n");
        assertTrue(page.contains(">Apples</span>") && page.contains(">12</span>") && page.contains(">7</span>"), page);
        // TAB0 is the first sheet's tab, and A and B are column headers.
        assertTrue(page.contains("id=\"TAB0\""), page);
        assertTrue(page.contains(">A</span>") && page.contains(">B</span>"), page);
        // The page must start the client script with new acwmain( and must not contain #0000FF.
        assertTrue(page.contains("new acwmain(") && !page.contains("#0000FF"), page);
    }

    @Test
    void aPostedEditIsWrittenIntoItsCell() throws Exception {
        openCsv("North,42\nSouth,58\n");
        // An empty target and argument make a plain submit with no command; the posted B2 = 61
        // replaces 58 and leaves B1's 42.
        String page = request("POST", Map.of("GridWeb1_XMLDATA", xmlData("<CELL R=\"1\" C=\"1\" V=\"61\"/>"),
                "__EVENTTARGET", "", "__EVENTARGUMENT", ""));
        assertTrue(page.contains(">61</span>") && !page.contains(">58</span>") && page.contains(">42</span>"), page);
    }

    @Test
    void anAjaxEditIsAnsweredWithTheChangedCellsAndFormulaResultsAndTheNextPageShowsThem() throws Exception {
        openCsv("North,42\nSouth,58\n");
        // A postback without event fields still writes =SUM(B1:B2) into B3.
        request("POST", Map.of("GridWeb1_XMLDATA", xmlData("<CELL R=\"2\" C=\"1\" V=\"=SUM(B1:B2)\"/>")));
        String answer = request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1",
                "GridWeb1_XMLDATA", xmlData("<CELL R=\"1\" C=\"1\" V=\"77\"/>")));
        // The ajax answer is cell XML with no html page around it.
        assertTrue(answer.contains("R=\"1\" V=\"77\"/>") && !answer.contains("<html>"), answer);
        // B3 recomputes to 42 + 77 = 119 and carries its formula in F.
        assertTrue(answer.contains("F=\"=SUM(B1:B2)\" R=\"2\" V=\"119\"/>"), answer);
        String page = request("GET", Map.of());
        assertTrue(page.contains("<html>") && page.contains(">77</span>") && page.contains(">119</span>"), page);
    }

    @Test
    void aTabClickShowsThatSheet() throws Exception {
        openCsv("North,42\n");
        // TAB:1 asks for a second tab, although the CSV has one sheet; that page shows the
        // evaluation warning text and no North.
        String page = request("POST", Map.of("__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "TAB:1"));
        assertTrue(!page.contains(">North</span>") && page.contains("Evaluation Copyright Warning"), page);
        page = request("POST", Map.of("__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "TAB:0"));
        assertTrue(page.contains(">North</span>"), page);
    }

    @Test
    void columnsInsertedAndDeletedFromTheContextMenuMoveTheCellsAndTheirFormulas() throws Exception {
        openCsv("North,42\nSouth,58\n");
        // The active cell is B1 (row 0, column 1), and B3 holds a SUM over B1:B2.
        String data = "<DATA SHEET=\"0\" ACTROW=\"0\" ACTCOL=\"1\"><CELL R=\"2\" C=\"1\" V=\"=SUM(B1:B2)\"/></DATA>";
        String page = request("POST", Map.of("GridWeb1_XMLDATA", URLEncoder.encode(data, StandardCharsets.UTF_8),
                "__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "INSERTCOLUMN"));
        // Ids are column#row: the inserted column pushes 42 from B1 to C1, id 2#0.
        assertTrue(page.contains("id=\"2#0\"") && page.matches("(?s).*id=\"2#0\"[^>]*>\\s*<span[^>]*>42</span>.*"), page);
        // DELETECOLUMN, with no posted data, takes the column out again, and 42 returns to B1, id
        // 1#0.
        page = request("POST", Map.of("__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "DELETECOLUMN"));
        assertTrue(page.matches("(?s).*id=\"1#0\"[^>]*>\\s*<span[^>]*>42</span>.*"), page);
    }

    /** An Excel 97-2003 file of two sheets: a date, a number, a formula and an autofilter over column A. */
    private Path excelFile() throws Exception {
        Path xls = dir.resolve("book.xls");
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            Sheet sales = book.createSheet("Sales");
            // Calendar months count from zero, so month 11 is the one the page shows as 12.
            sales.createRow(0).createCell(0).setCellValue(new GregorianCalendar(2026, 11, 1));
            CellStyle date = book.createCellStyle();
            // Built-in format 14 is a date format, so the page shows the cell as a date rather
            // than a number.
            date.setDataFormat((short) 14);
            sales.getRow(0).getCell(0).setCellStyle(date);
            sales.createRow(1).createCell(0).setCellValue(40);
            // A3 doubles A2: 40 * 2 = 80.
            sales.createRow(2).createCell(0).setCellFormula("A2*2");
            // The autofilter over A1:A3 gives column A a filter list in the page.
            sales.setAutoFilter(CellRangeAddress.valueOf("A1:A3"));
            // Stores the formula's result in the file, which the page shows as 80.
            book.getCreationHelper().createFormulaEvaluator().evaluateAll();
            // A second, empty sheet, so the page has two tabs.
            book.createSheet("Notes");
            book.write(xls.toFile());
        }
        return xls;
    }

    @Test
    void anExcelFileShowsItsSheetsWithTheirFormattedValuesAndFormulaResults() throws Exception {
        String page = open(excelFile());
        assertTrue(page.contains(">12/1/2026</span>") && page.contains(">80</span>"), page);
        assertTrue(page.contains("&nbsp;Sales&nbsp;") && page.contains("&nbsp;Notes&nbsp;"), page);
    }

    @Test
    void theFilterListOfAnExcelFilesAutofilterShowsTheRowsOfTheValuePicked() throws Exception {
        // vtype="filter" marks the autofilter's list in the page.
        assertTrue(open(excelFile()).contains("vtype=\"filter\""));
        // FILTER:0:2 picks a value from the filter list; afterwards 80 is shown and 40 is not.
        String page = request("POST", Map.of("__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "FILTER:0:2"));
        assertTrue(page.contains(">80</span>") && !page.contains(">40</span>"), page);
    }
}
