package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CalculationPartsTest {
    @TempDir
    Path dir;

    private final PageSession browser = new PageSession();

    /** Posts cell edits (row, column, value) as the page does, and answers the page. */
    private String post(Object... cells) throws Exception {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < cells.length; i += 3) {
            data.append("<CELL R=\"").append(cells[i]).append("\" C=\"").append(cells[i + 1]).append("\" V=\"")
                .append(cells[i + 2].toString().replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("\"/>");
        }
        return browser.request("POST", Map.of("GridWeb1_XMLDATA", PageSession.xmlData(data.toString()),
                "__EVENTTARGET", "", "__EVENTARGUMENT", ""));
    }

    /** The text the page shows in a cell. */
    private static String shown(String page, int row, int column) {
        Matcher m = Pattern.compile("id=\"" + column + "#" + row + "\"[^>]*>\\s*<span[^>]*>([^<]*)</span>").matcher(page);
        return m.find() ? m.group(1) : null;
    }

    @Test
    void lookupsAndCriteriaFindTheirValuesInThePageAndFollowEditsOfTheirRange() throws Exception {
        String[][] formulas = {{"=VLOOKUP(30,A1:C4,2,FALSE)", "Plum", "#N/A"}, {"=VLOOKUP(22,A1:C4,2)", "fig", "Plum"},
            {"=VLOOKUP(5,A1:C4,2)", "#N/A", "#N/A"}, {"=HLOOKUP(2,B1:C4,3)", "3", "3"}, {"=MATCH(\"plum\",B1:B4,0)", "3", "2"},
            {"=MATCH(\"p*\",B1:B4,0)", "1", "1"}, {"=LOOKUP(45,A1:A4,B1:B4)", "fig", "fig"},
            {"=COUNTIF(A1:A4,\">25\")", "2", "1"}, {"=SUMIF(B1:B4,\"p*\",C1:C4)", "4.5", "6.75"},
            {"=COUNTIF(A1:C5,\"<>fig\")", "13", "14"}};
        browser.open(Files.writeString(dir.resolve("book.csv"), "10,Pear,1.5\n20,fig,2.25\n30,Plum,3\n40,fig,4.5\n"));
        Object[] cells = new Object[formulas.length * 3];
        for (int i = 0; i < formulas.length; i++) {
            cells[i * 3] = i;
            cells[i * 3 + 1] = 5;
            cells[i * 3 + 2] = formulas[i][0];
        }
        String page = post(cells);
        String edited = post(2, 0, 21, 1, 1, "plum");
        for (int i = 0; i < formulas.length; i++) {
            assertEquals(formulas[i][1], shown(page, i, 5), formulas[i][0]);
            assertEquals(formulas[i][2], shown(edited, i, 5), formulas[i][0]);
        }
        GridWorksheet sheet = browser.control().getWorkSheets().get(0);
        sheet.getCells().get(4, 1).setValue("7");
        for (Object[] c : new Object[][] {{"=MATCH(-1.5,{-3,-2,-1,0},1)", 2d}, {"=MATCH(3,{1.5,2.5,3.5},1)", 2d},
            {"=COUNTIF(A1:C4,\"<=-1.5\")", 0d}, {"=MATCH(5,{9,7,7,4},-1)", 3d}, {"=COUNTIF(B1:B5,7)", 1d}}) {
            assertEquals(c[1], sheet.calculateFormula((String) c[0]), (String) c[0]);
        }
    }

    @Test
    void theFunctionsOperandClassesAreWrittenIntoTheSavedFormulas() throws Exception {
        browser.open(Files.writeString(dir.resolve("book.csv"), "1,a\n2,b\n"));
        post(3, 0, "=MAX(A1:A2)", 4, 0, "=SUMPRODUCT(A1:A2,A1:A2)", 5, 0, "=VLOOKUP(2,A1:B2,2,FALSE)");
        Path xls = dir.resolve("saved.xls");
        browser.control().saveToExcelFile(xls.toString());
        Map<Integer, String> classes = new HashMap<>();
        try (POIFSFileSystem file = new POIFSFileSystem(xls.toFile())) {
            for (Object record : RecordFactory.createRecords(file.createDocumentInputStream("Workbook"))) {
                if (record instanceof FormulaRecord) {
                    StringBuilder tokens = new StringBuilder();
                    for (Ptg ptg : ((FormulaRecord) record).getParsedExpression()) {
                        tokens.append(ptg.getClass().getSimpleName()).append(ptg.getRVAType()).append(' ');
                    }
                    classes.put(((FormulaRecord) record).getRow(), tokens.toString().trim());
                }
            }
        }
        assertEquals("AreaPtgR FuncVarPtgV", classes.get(3));
        assertEquals("AreaPtgA AreaPtgA FuncVarPtgV", classes.get(4));
        assertEquals("IntPtg. AreaPtgR IntPtg. BoolPtg. FuncVarPtgV", classes.get(5));
    }
}
