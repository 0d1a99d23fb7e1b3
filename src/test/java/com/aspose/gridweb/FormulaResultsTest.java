/*
 * Checks the results the grid computes for formulas typed on the page, and the values and formula
 * text it saves. Tests open a CSV, or a two-sheet .xls built by twoSheets(), and post cells
 * through type(). They then check the returned page HTML, call calculateFormula on a sheet, or
 * read a saved .xls from download(). Cell ids in the page are column#row and zero-based, and the
 * regular expressions match the span that holds the value shown for that id.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormulaResultsTest {
    @TempDir
    Path dir;

    private final PageSession browser = new PageSession();

    /** Posts cells typed on a sheet of the page, as the browser sends them. */
    private String type(int sheet, String cells) throws Exception {
        // The SHEET attribute picks the sheet the cells belong to, and the whole DATA element is
        // URL-encoded as the form field.
        String data = "<DATA SHEET=\"" + sheet + "\">" + cells + "</DATA>";
        // An empty event target and argument post the data with no event named.
        return browser.request("POST", Map.of("GridWeb1_XMLDATA", URLEncoder.encode(data, StandardCharsets.UTF_8),
                "__EVENTTARGET", "", "__EVENTARGUMENT", ""));
    }

    private static String cell(int row, int column, String value) {
        // Quotes in the value become &quot;, so a formula such as ="abc"*2 stays inside the V
        // attribute.
        return "<CELL R=\"" + row + "\" C=\"" + column + "\" V=\"" + value.replace("\"", "&quot;") + "\"/>";
    }

    private Workbook download() throws Exception {
        // The file name is always the same, so a second call overwrites the file; the caller must
        // close the returned workbook.
        File saved = dir.resolve("saved.xls").toFile();
        browser.control().saveToExcelFile(saved.getPath());
        return WorkbookFactory.create(saved);
    }

    @Test
    void errorsShowAsErrorsAndTheFunctionsThatTestForOneSeeThem() throws Exception {
        // A1 is 10 and A2 is 20; B1 to B6 each hold one error, and the C column tests them.
        browser.open(Files.writeString(dir.resolve("book.csv"), "10\n20\n"));
        String page = type(0, cell(0, 1, "=1/0") + cell(1, 1, "=NA()") + cell(2, 1, "=\"abc\"*2")
                + cell(3, 1, "=NOSUCHFUNC(1)") + cell(4, 1, "=SQRT(-1)") + cell(5, 1, "=VLOOKUP(99,A1:A2,1,FALSE)")
                + cell(0, 2, "=ISERROR(B1)") + cell(1, 2, "=IFERROR(B1,\"none\")") + cell(2, 2, "=ISNA(B6)")
                + cell(3, 2, "=ISNUMBER(B2)") + cell(4, 2, "=COUNT(A1:B6)"));
        for (String shown : new String[] {"#DIV/0!", "#N/A", "#VALUE!", "#NAME?", "#NUM!", "TRUE", "none", "FALSE"}) {
            assertTrue(page.contains(">" + shown + "</span>"), shown + "\n" + page);
        }
        // C5 = COUNT(A1:B6) is 2, because only A1 and A2 are numbers and the six error cells in B
        // are not counted.
        assertTrue(page.matches("(?s).*id=\"2#4\"[^>]*>\\s*<span[^>]*>2</span>.*"), page);
        // An error in an operand carries through arithmetic, so B1+1 is #DIV/0! too.
        assertEquals("#DIV/0!", browser.control().getActiveSheet().calculateFormula("=B1+1"));
        try (Workbook saved = download()) {
            // Errors are saved as error cells, not as text: B1 gives the DIV0 code and B6 the NA
            // code.
            assertEquals(FormulaError.DIV0.getCode(), saved.getSheetAt(0).getRow(0).getCell(1).getErrorCellValue());
            assertEquals(FormulaError.NA.getCode(), saved.getSheetAt(0).getRow(5).getCell(1).getErrorCellValue());
        }
    }

    /** Sales: 10, 7.5 in A1:A2, 99 in D7; Notes: 1, 42 in A1:A2; formulas both ways. */
    private Path twoSheets() throws Exception {
        Path xls = dir.resolve("book.xls");
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            Sheet sales = book.createSheet("Sales");
            Sheet notes = book.createSheet("Notes");
            sales.createRow(0).createCell(0).setCellValue(10);
            sales.createRow(1).createCell(0).setCellValue(7.5);
            sales.getRow(1).createCell(1).setCellFormula("Notes!A2+Notes!A1");
            sales.getRow(1).createCell(2).setCellFormula("Notes!B2");
            sales.createRow(6).createCell(3).setCellValue(99);
            notes.createRow(0).createCell(0).setCellValue(1);
            notes.createRow(1).createCell(0).setCellValue(42);
            notes.getRow(1).createCell(1).setCellFormula("A2*2");
            notes.createRow(2).createCell(0).setCellFormula("Sales!D7");
            book.write(xls.toFile());
        }
        return xls;
    }

    @Test
    void aFormulaReadsTheSheetItNamesAndIsComputedOnItsOwnSheet() throws Exception {
        browser.open(twoSheets());
        // Typing 11 in Sales A1 recomputes the page: B2 = Notes!A2+Notes!A1 = 42+1 = 43, and C2 =
        // Notes!B2 = 42*2 = 84.
        String page = type(0, cell(0, 0, "11"));
        assertTrue(page.contains(">43</span>") && page.contains(">84</span>"), page);
        browser.request("POST", Map.of("__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", "TAB:1"));
        // On Notes, A4 = A2 gives 42 from Notes itself, and B4 = Sales!A1 gives the 11 typed
        // before.
        page = type(1, cell(3, 0, "=A2") + cell(3, 1, "=Sales!A1"));
        // Notes B2 (id 1#1) is A2*2 computed on Notes, where A2 is 42, giving 84; computed on
        // Sales, where A2 is 7.5, it would give 15.
        assertTrue(page.matches("(?s).*id=\"1#1\"[^>]*>\\s*<span[^>]*>84</span>.*"), page);
        assertTrue(page.matches("(?s).*id=\"0#3\"[^>]*>\\s*<span[^>]*>42</span>.*"), page);
        assertTrue(page.matches("(?s).*id=\"1#3\"[^>]*>\\s*<span[^>]*>11</span>.*"), page);
        // The active sheet is Notes after TAB:1, yet Sales!A2 still reaches Sales and returns 7.5.
        assertEquals(7.5, browser.control().getActiveSheet().calculateFormula("=Sales!A2"));
    }

    @Test
    void theTextOfAReferenceToAnotherSheetNamesThatSheetInTheSavedFile() throws Exception {
        browser.open(twoSheets());
        type(0, cell(0, 0, "11"));
        try (Workbook saved = download()) {
            assertEquals("Notes!A2+Notes!A1", saved.getSheet("Sales").getRow(1).getCell(1).getCellFormula());
            assertEquals("Notes!B2", saved.getSheet("Sales").getRow(1).getCell(2).getCellFormula());
            assertEquals("Sales!D7", saved.getSheet("Notes").getRow(2).getCell(0).getCellFormula());
            // Notes A3 = Sales!D7 must be saved with the value 99, read across sheets.
            assertEquals(99, saved.getSheet("Notes").getRow(2).getCell(0).getNumericCellValue());
        }
    }

    @Test
    void subtotalLeavesOutTheSubtotalsInItsRange() throws Exception {
        browser.open(Files.writeString(dir.resolve("book.csv"), "10\n20\n"));
        // A3 = SUBTOTAL(9,A1:A2) is 30; A4 sums A1:A3 but skips the subtotal in A3, so it is 30,
        // not 60.
        String page = type(0, cell(2, 0, "=SUBTOTAL(9,A1:A2)") + cell(3, 0, "=SUBTOTAL(9,A1:A3)"));
        assertTrue(page.matches("(?s).*id=\"0#3\"[^>]*>\\s*<span[^>]*>30</span>.*"), page);
    }

    @Test
    void textFormatsAValueWithANumberFormat() throws Exception {
        browser.open(Files.writeString(dir.resolve("book.csv"), "46095\n"));
        GridWorksheet sheet = browser.control().getActiveSheet();
        assertEquals("2026-03-14", sheet.calculateFormula("=TEXT(A1,\"yyyy-mm-dd\")"));
        // #,##0.00 groups thousands with a comma and pads to two decimals, so 1234.5 gives
        // 1,234.50.
        assertEquals("1,234.50", sheet.calculateFormula("=TEXT(1234.5,\"#,##0.00\")"));
    }

    @Test
    void substituteOfNoOccurrenceIsAnErrorAndIndexOfAColumnTakesARowNumber() throws Exception {
        browser.open(Files.writeString(dir.resolve("book.csv"), "10\n"));
        GridWorksheet sheet = browser.control().getActiveSheet();
        // An instance number of 0 is out of range for SUBSTITUTE and gives #VALUE!.
        assertEquals("#VALUE!", sheet.calculateFormula("=SUBSTITUTE(\"abc\",\"b\",\"x\",0)"));
        // For a one-column array, the second argument of INDEX is the row, so row 2 of {1;2;3} is
        // 2.
        assertEquals(2d, sheet.calculateFormula("=INDEX({1;2;3},2)"));
    }

    @Test
    void textPutsTheDigitsAtTheirPlaceholdersAndRoundsSecondsWithTheirTenths() throws Exception {
        browser.open(Files.writeString(dir.resolve("book.csv"), "1\n"));
        GridWorksheet sheet = browser.control().getActiveSheet();
        // Each 0 takes the next digit from the left, so 5551234 fills 000-0000 as 555-1234.
        assertEquals("555-1234", sheet.calculateFormula("=TEXT(5551234,\"000-0000\")"));
        // 30.96/86400 is 30.96 seconds as a fraction of a day; shown to one tenth it rounds to
        // 31.0, and the minutes stay 00.
        assertEquals("00:31.0", sheet.calculateFormula("=TEXT(30.96/86400,\"mm:ss.0\")"));
    }
}
