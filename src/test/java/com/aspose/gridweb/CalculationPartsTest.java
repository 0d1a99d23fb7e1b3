/*
 * Tests that the grid page evaluates lookup and criteria functions, compiles range arguments with
 * the right operand class, and computes .xlsx data tables. Each test opens a workbook in the
 * shared browser session and posts cell edits as the page's XML data. It then reads cells back
 * either as text from the returned HTML or from the control's workbook. The second post goes to
 * the same session, so its answer shows the first post's formulas recomputed after the edit.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCellFormula;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STCellFormulaType;

class CalculationPartsTest {
    @TempDir
    Path dir;

    /**
     * One session per test method, since JUnit's default lifecycle builds a new instance for each
     * test; posts within a test build on each other.
     */
    private final PageSession browser = new PageSession();

    /** Posts cell edits (row, column, value) as the page does, and answers the page. */
    private String post(Object... cells) throws Exception {
        StringBuilder data = new StringBuilder();
        // The arguments are flat triples of row, column and value, so their count must be a
        // multiple of 3.
        for (int i = 0; i < cells.length; i += 3) {
            // The value is escaped for quotes and angle brackets so that it stays inside the V
            // attribute.
            data.append("<CELL R=\"").append(cells[i]).append("\" C=\"").append(cells[i + 1]).append("\" V=\"")
                .append(cells[i + 2].toString().replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("\"/>");
        }
        return browser.request("POST", Map.of("GridWeb1_XMLDATA", PageSession.xmlData(data.toString()),
                "__EVENTTARGET", "", "__EVENTARGUMENT", ""));
    }

    /** The text the page shows in a cell. */
    private static String shown(String page, int row, int column) {
        // Cells are found by the id "column#row", both zero-based; the first match wins, and null
        // makes the assertion fail with the formula as its message.
        Matcher m = Pattern.compile("id=\"" + column + "#" + row + "\"[^>]*>\\s*<span[^>]*>([^<]*)</span>")
            .matcher(page);
        return m.find() ? m.group(1) : null;
    }

    @Test
    void lookupsAndCriteriaFindTheirValuesInThePageAndFollowEditsOfTheirRange() throws Exception {
        // Each row holds the formula, the text expected before the edit, and the text expected
        // after it. For example, COUNTIF(A1:C5,"<>fig") counts the 15 cells minus B2 and B4,
        // giving 13; once B2 becomes "plum" it gives 14.
        String[][] formulas = {{"=VLOOKUP(30,A1:C4,2,FALSE)", "Plum", "#N/A"}, {"=VLOOKUP(22,A1:C4,2)", "fig", "Plum"},
            {"=VLOOKUP(5,A1:C4,2)", "#N/A", "#N/A"}, {"=HLOOKUP(2,B1:C4,3)", "3", "3"},
            {"=MATCH(\"plum\",B1:B4,0)", "3", "2"},
            {"=MATCH(\"p*\",B1:B4,0)", "1", "1"}, {"=LOOKUP(45,A1:A4,B1:B4)", "fig", "fig"},
            {"=COUNTIF(A1:A4,\">25\")", "2", "1"}, {"=SUMIF(B1:B4,\"p*\",C1:C4)", "4.5", "6.75"},
            {"=COUNTIF(A1:C5,\"<>fig\")", "13", "14"}};
        // Rows 0 to 3 fill A to C; column F (index 5) is empty and takes the formulas.
        browser.open(Files.writeString(dir.resolve("book.csv"), "10,Pear,1.5\n20,fig,2.25\n30,Plum,3\n40,fig,4.5\n"));
        Object[] cells = new Object[formulas.length * 3];
        for (int i = 0; i < formulas.length; i++) {
            cells[i * 3] = i;
            cells[i * 3 + 1] = 5;
            cells[i * 3 + 2] = formulas[i][0];
        }
        String page = post(cells);
        // This sets A3 to 21 and B2 to "plum". Exact VLOOKUP of 30 then finds nothing (#N/A), and
        // approximate VLOOKUP of 22 now stops at 21, giving Plum.
        String edited = post(2, 0, 21, 1, 1, "plum");
        for (int i = 0; i < formulas.length; i++) {
            assertEquals(formulas[i][1], shown(page, i, 5), formulas[i][0]);
            assertEquals(formulas[i][2], shown(edited, i, 5), formulas[i][0]);
        }
        GridWorksheet sheet = browser.control().getWorkSheets().get(0);
        sheet.getCells().get(4, 1).setValue("7");
        // MATCH type 1 takes the largest value not above the key: -1.5 in {-3,-2,-1,0} gives -2 at
        // position 2. Type -1 takes the smallest value not below the key: 5 in {9,7,7,4} gives the
        // second 7 at position 3.
        for (Object[] c : new Object[][] {{"=MATCH(-1.5,{-3,-2,-1,0},1)", 2d}, {"=MATCH(3,{1.5,2.5,3.5},1)", 2d},
            {"=COUNTIF(A1:C4,\"<=-1.5\")", 0d}, {"=MATCH(5,{9,7,7,4},-1)", 3d}, {"=COUNTIF(B1:B5,7)", 1d}}) {
            assertEquals(c[1], sheet.calculateFormula((String) c[0]), (String) c[0]);
        }
    }

    @Test
    void theFunctionsOperandClassesAreCompiledIntoTheirArguments() throws Exception {
        browser.open(Files.writeString(dir.resolve("book.csv"), "1,a\n2,b\n"));
        post(3, 0, "=MAX(A1:A2)", 4, 0, "=SUMPRODUCT(A1:A2,A1:A2)", 5, 0, "=VLOOKUP(2,A1:B2,2,FALSE)");
        SheetCellData cells = browser.control().workbook.getDocument().getSheets().get(0).getCells();
        // the range argument's ptgArea (after the token length, and in VLOOKUP after its key's ptgInt) is of the
        // reference class (0x25) for MAX and VLOOKUP, of the array class (0x65) for SUMPRODUCT
        assertEquals(0x25, cells.getCell(3, 0).getFormulaTokens()[4]);
        assertEquals(0x65, cells.getCell(4, 0).getFormulaTokens()[4]);
        // VLOOKUP's key comes first as a ptgInt (one opcode byte plus a 16-bit value), which
        // shifts its area from index 4 to 7.
        assertEquals(0x25, cells.getCell(5, 0).getFormulaTokens()[7]);
    }

    /** Makes a cell the first of a data table over ref, as Excel writes one into an .xlsx sheet. */
    private static void dataTable(XSSFCell cell, String ref, boolean twoInputs, String first, String second) {
        CTCellFormula formula = cell.getCTCell().addNewF();
        formula.setT(STCellFormulaType.DATA_TABLE);
        formula.setRef(ref);
        // With one input, dtr false makes r1 a column input. With two inputs, r1 is the row input
        // and r2 the column input.
        formula.setDt2D(twoInputs);
        formula.setDtr(twoInputs);
        formula.setR1(first);
        if (second != null) {
            formula.setR2(second);
        }
    }

    @Test
    void dataTablesOfAnXlsxFileShowTheirResultsAndFollowTheirInputs() throws Exception {
        Path xlsx = dir.resolve("tables.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            // E2:E3 computes E1 (B2, through B1) for the column input B1 = D2, D3; E6:F7 computes D5 for the row
            // input A1 = E5, F5 and the column input B1 = D6, D7; the file holds 0 as their results
            String[][] cells = {{"100", "0.05", "", "", "=B2"}, {"", "=A1*(1+B1)", "", "0.01", "0"},
                {"", "", "", "0.02", "0"}, {}, {"", "", "", "=A1*(1+B1)", "100", "200"}, {"", "", "", "0.1", "0", "0"},
                {"", "", "", "0.2", "0", "0"}};
            XSSFSheet sheet = book.createSheet("Loan");
            for (int r = 0; r < cells.length; r++) {
                XSSFRow row = sheet.createRow(r);
                for (int c = 0; c < cells[r].length; c++) {
                    // A leading "=" marks a formula, stored without the sign; an empty string
                    // creates no cell.
                    if (cells[r][c].startsWith("=")) {
                        row.createCell(c).setCellFormula(cells[r][c].substring(1));
                    } else if (!cells[r][c].isEmpty()) {
                        row.createCell(c).setCellValue(Double.parseDouble(cells[r][c]));
                    }
                }
            }
            dataTable(sheet.getRow(1).getCell(4), "E2:E3", false, "B1", null);
            dataTable(sheet.getRow(5).getCell(4), "E6:F7", true, "A1", "B1");
            book.write(Files.newOutputStream(xlsx));
        }
        browser.open(xlsx);
        // A4 sums the two-input table and E3: 110+220+120+240+102 = 792.
        String page = post(3, 0, "=SUM(E6:F7)+E3");
        // This sets A1 to 1000, D3 to 0.5 and F5 to 300. E3 then becomes 1000*1.5 = 1500, F6
        // becomes 300*1.1 = 330, and A4 becomes 110+330+120+360+1500 = 2420.
        String edited = post(0, 0, 1000, 2, 3, 0.5, 4, 5, 300);
        // Each pair is (row, column), zero-based, matching the before and after texts by index.
        int[][] at = {{1, 4}, {2, 4}, {5, 4}, {5, 5}, {6, 4}, {6, 5}, {3, 0}};
        String[] before = {"101", "102", "110", "220", "120", "240", "792"};
        String[] after = {"1010", "1500", "110", "330", "120", "360", "2420"};
        for (int i = 0; i < at.length; i++) {
            assertEquals(before[i], shown(page, at[i][0], at[i][1]), "before " + i);
            assertEquals(after[i], shown(edited, at[i][0], at[i][1]), "after " + i);
        }
    }
}
