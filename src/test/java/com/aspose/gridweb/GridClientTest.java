/*
 * Drives the grid page through a PageSession the way the client script does: form postbacks that
 * carry the cells' XML and a command argument, ajax calls that carry edits, and ajax queries for
 * validation lists and validation conditions. Some tests first build the workbook with POI, or set
 * up the control through its API and store it in the session. Each test then reads the HTML or the
 * ajax XML the servlet writes. Assertions match markup fragments such as span text, cell ids of
 * the form column#row and attributes the script reads, and each failure message is the whole
 * answer.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The browser side of the page: what the client script posts and the commands it raises, and the answers. */
class GridClientTest {
    /**
     * JUnit gives each test a new empty folder, so the book.csv written by one test never reaches
     * another.
     */
    @TempDir
    Path dir;

    /**
     * Created again with each test instance, so every test starts with an empty session map and a
     * servlet of its own.
     */
    private final PageSession browser = new PageSession();

    /**
     * Writes the CSV into the test folder and opens the page on it; the returned string is the
     * first page's HTML.
     */
    private String openCsv(String text) throws Exception {
        return browser.open(Files.writeString(dir.resolve("book.csv"), text));
    }

    /** The session's control over a CSV workbook, made as a page makes it, to set up through the API before the page shows. */
    private GridWebBean control(String csv) throws Exception {
        GridWebHelper.setStoredValue(GridWebServlet.GRID_ID);
        GridWebBean web = new GridWebBean();
        web.loadCSVFile(Files.writeString(dir.resolve("book.csv"), csv).toString());
        // Stored under the same key PageSession.control() reads, so later requests from this
        // session work on this bean and on what the test set on it.
        browser.session.put(GridWebServlet.GRID_ID, web);
        return web;
    }

    private String post(String data, String command) throws Exception {
        // Sends a postback the way the form does: the cells' XML URL-encoded, the target naming
        // the grid, and the argument carrying the command, such as UNDO, FREEZE:0:0 or EXP:4:1.
        // With an empty command the posted cells are still written, as the first test relies on.
        return browser.request("POST", Map.of("GridWeb1_XMLDATA", URLEncoder.encode(data, StandardCharsets.UTF_8),
                "__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", command));
    }

    private String ajax(String cells) throws Exception {
        // Sends an edit the way the script's ajax call does; xmlData wraps the cells in a sheet-0
        // DATA element, and the answer is cell XML rather than a page.
        return browser.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1",
                "GridWeb1_XMLDATA", PageSession.xmlData(cells)));
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so an occurrence at the very end still
        // counts, and Pattern.quote makes quotes literal. Example: count("xRx", "x") splits into
        // "", "R", "" and returns 3 - 1 = 2.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void eachAjaxAnswerListsTheCellsChangedSinceTheLastOneOnce() throws Exception {
        openCsv("North,42\nSouth,58\n");
        // Puts =SUM(B1:B2) into B3 with a plain postback, so the ajax answers below also carry the
        // recomputed total.
        post("<DATA SHEET=\"0\"><CELL R=\"2\" C=\"1\" V=\"=SUM(B1:B2)\"/></DATA>", "");
        String first = ajax("<CELL R=\"0\" C=\"1\" V=\"40\"/>");
        // The first answer names row 0 exactly once, not once for each change.
        assertEquals(1, count(first, "R=\"0\""), first);
        String second = ajax("<CELL R=\"1\" C=\"1\" V=\"60\"/>");
        // B2 is now 60 and B3 recomputes to 40 + 60 = 100; each appears once.
        assertEquals(1, count(second, "R=\"1\" V=\"60\"/>"), second);
        assertEquals(1, count(second, "R=\"2\" V=\"100\""), second);
        // Row 0 was already in the first answer and has not changed since, so it must not come
        // back.
        assertTrue(!second.contains("R=\"0\""), second);
    }

    @Test
    void undoDropsThePostedEditsAndRaisesTheUndoCommand() throws Exception {
        openCsv("North,42\nSouth,58\n");
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] raised = { false };
        // The control exists only after openCsv's request put it in the session, so the handler is
        // set after the page opens.
        browser.control().UndoCommand = (sender, e) -> raised[0] = true;
        String page = post("<DATA SHEET=\"0\" ACTROW=\"1\" ACTCOL=\"1\"></DATA>", "UNDO");
        // The undo must both call the handler and leave B2 showing the 58 it was loaded with.
        assertTrue(raised[0] && page.contains(">58</span>"), page);
    }

    @Test
    void aGroupOfRowsFoldsAwayAndShowsAgainAndStaysSoAfterAPostback() throws Exception {
        // Groups rows b, c and d; the page then names row 4, the total under them, in
        // grp_down_row.
        control("a\nb\nc\nd\ntotal\n").getWorkSheets().get(0).groupRows(1, 3, false);
        String page = browser.request("GET", Map.of());
        assertTrue(page.contains("grp_down_row=\"4,\"") && page.contains("collapse.gif"), page);
        // EXP:4:1 folds the group whose button sits on row 4: b to d are hidden, total stays, and
        // the row is marked expand="1".
        page = post("<DATA SHEET=\"0\"></DATA>", "EXP:4:1");
        assertTrue(!page.contains(">b</span>") && page.contains(">total</span>") && page.contains("expand=\"1\""), page);
        // A SUBMIT postback carries no group state, yet the group stays folded and its button
        // shows expand.gif.
        page = post("<DATA SHEET=\"0\"></DATA>", "SUBMIT");
        assertTrue(!page.contains(">b</span>") && page.contains("expand.gif"), page);
        // EXP:4:0 opens the group again, showing b through d with the collapse button back.
        page = post("<DATA SHEET=\"0\"></DATA>", "EXP:4:0");
        assertTrue(page.contains(">b</span>") && page.contains(">d</span>") && page.contains("collapse.gif"), page);
    }

    @Test
    void aGroupMadeAfterThePageShowedAppearsOnTheNextPageAndListsItsRowsOnceFolded() throws Exception {
        GridWebBean web = control("a\nb\nc\nd\ntotal\n");
        // The page has already been shown once before the group exists, so the next GET has to
        // pick up a change made through the API between requests.
        browser.request("GET", Map.of());
        web.getWorkSheets().get(0).groupRows(1, 3, false);
        String page = browser.request("GET", Map.of());
        assertTrue(page.contains("grp_down_row=\"4,\""), page);
        page = post("<DATA SHEET=\"0\"></DATA>", "EXP:4:1");
        // Folded, the group lists its hidden rows as a start row and a count: rows 1 to 3 give
        // start 1 and count 3.
        assertTrue(page.contains("grp_hidden_start_row=\"1,\"") && page.contains("grp_hidden_count_row=\"3,\""), page);
    }

    @Test
    void freezingAtTheActiveCellSplitsTheCellsIntoFourPanesAndUnfreezingJoinsThem() throws Exception {
        openCsv("a,b,c\nd,e,f\ng,h,i\n");
        // ACTROW and ACTCOL put the active cell, the freeze point, at B2 (row 1, column 1).
        String page = post("<DATA SHEET=\"0\" ACTROW=\"1\" ACTCOL=\"1\"></DATA>", "FREEZE:0:0");
        // The regex checks pane order and content: viewTable00 holds a, above and left of B2;
        // viewTable01 holds the top row to its right (b, c); viewTable10 holds the left column
        // below it (d, g); viewTable holds the rest, from e to i.
        assertTrue(page.matches("(?s).*id=\"viewTable00\".*>a</span>.*id=\"viewTable01\".*>b</span>.*>c</span>"
                + ".*id=\"viewTable10\".*>d</span>.*>g</span>.*id=\"viewTable\".*>e</span>.*>i</span>.*"), page);
        page = post("<DATA SHEET=\"0\"></DATA>", "UNFREEZE");
        // After UNFREEZE one table holds everything from a to i.
        assertTrue(!page.contains("viewTable00") && page.matches("(?s).*id=\"viewTable\".*>a</span>.*>i</span>.*"), page);
    }

    @Test
    void theScrollPositionTheScriptPostsComesBackWithThePage() throws Exception {
        openCsv("North,42\n");
        // The scroll offsets posted in the DATA element come back as lower-case viewleft and
        // viewtop attributes.
        String page = post("<DATA SHEET=\"0\" VIEWLEFT=\"340\" VIEWTOP=\"120\"></DATA>", "SUBMIT");
        assertTrue(page.contains("viewleft=\"340\"") && page.contains("viewtop=\"120\""), page);
    }

    @Test
    void aValueACellsValidationDoesNotAllowIsRefusedWithTheValidationsMessage() throws Exception {
        // Builds the validation directly on the calc engine's first sheet, before any page is
        // shown.
        Worksheet sheet = control("Count\n3\n").calcEngine.getSheets().get(0);
        Area whole = new Area(sheet.getValidations());
        // Type 1 is rendered as vtype="whole", as the page assertion below checks.
        whole.setValidationType(1);
        // The two bounds are kept as formula bytes; the page assertion checks how they are
        // rendered as vf1 and vf2.
        whole.formula1 = new byte[] { 3, 0, 0, 0, 0x1E, 1, 0 };
        whole.formula2 = new byte[] { 3, 0, 0, 0, 0x1E, 10, 0 };
        whole.setErrorMessage("Whole numbers 1 to 10 only");
        // Covers A2 and A3, the two cells validate() asks about below; A2 holds 3 and A3 is empty.
        whole.ranges.add(CellRange.of(1, 0, 2, 0));
        sheet.getValidations().addItem(whole);
        String page = browser.request("GET", Map.of());
        assertTrue(page.contains("vtype=\"whole\" vop=\"0\" vf1=\"=1\" vf2=\"=10\" vmsg=\"Whole numbers 1 to 10 only\""), page);
        // The condition accepts a number that equals its integer part and lies between 1 and 10.
        String condition = "IF(ISNUMBER(A2),AND(INT(A2)=A2,AND(A2>=(1),A2<=(10))),FALSE)";
        // "ten" fails ISNUMBER, so the IF yields FALSE.
        assertEquals("false", validate(1, "ten", condition));
        // 2.5 is a number, but INT(2.5) = 2 differs from it.
        assertEquals("false", validate(1, "2.5", condition));
        assertEquals("true", validate(1, "7", condition));
        // an empty cell of the validation
        assertEquals("true", validate(2, "4", condition.replace("A2", "A3")));
        // Validating does not write the entered value: A2 still shows 3 after the checks.
        assertTrue(browser.request("GET", Map.of()).contains(">3</span>"));
    }

    @Test
    void aListValidationsCellHasItsMenuAndTheAjaxCallAnswersTheListsValuesAsTheyAreNow() throws Exception {
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            XSSFSheet sheet = book.createSheet("Paint");
            // The sizes go into D1:D3, the range the second validation's list formula points at.
            String[] sizes = { "S", "M", "L" };
            for (int r = 0; r < sizes.length; r++) {
                sheet.createRow(r).createCell(3).setCellValue(sizes[r]);
            }
            DataValidationHelper helper = sheet.getDataValidationHelper();
            // An explicit list on A2:A5 (rows 1 to 4 of column 0); its error box text is what the
            // page shows as vmsg.
            DataValidation colours = helper.createValidation(
                    helper.createExplicitListConstraint(new String[] { "red", "green", "blue" }), new CellRangeAddressList(1, 4, 0, 0));
            colours.createErrorBox("Colour", "Pick red, green or blue");
            sheet.addValidationData(colours);
            // A formula list on B2:B5 that takes its items from D1:D3.
            sheet.addValidationData(helper.createValidation(helper.createFormulaListConstraint("$D$1:$D$3"),
                    new CellRangeAddressList(1, 4, 1, 1)));
            String page = browser.open(book, dir);
            // A2 (id 0#1) names a menu in listmenu, and the backreference \1 requires the MENU
            // element with that same ID to hold the items; the item markup is escaped twice.
            assertTrue(page.matches("(?s).*id=\"0#1\"[^>]* vtype=\"list\" listmenu=\"(menu\\d+)\" vmsg=\"Pick red, green or blue\".*"
                    + "<MENU ID='\\1' VALUE='&amp;lt;MENU&amp;gt;&amp;lt;ITEM TEXT=&quot;red&quot;.*"), page);
        }
        // Row 3, column 0 is A4, in the explicit list; the entered value purple does not appear in
        // the answer.
        assertEquals("red\ngreen\nblue", listOf(3, 0));
        // Changes D2 from M to XL through ajax.
        ajax("<CELL R=\"1\" C=\"3\" V=\"XL\"/>");
        // B3 reads its list from D1:D3 as they are at the time of the call, so the answer is now
        // S, XL, L.
        assertEquals("S\nXL\nL", listOf(2, 1));
    }

    @Test
    void anAjaxEditAnswersTheLookOfTheChangedCellsAfterTheirConditionalFormatsAndDrawsTheirDataBarsAgain() throws Exception {
        String page;
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            XSSFSheet sheet = book.createSheet("Sales");
            // B2:B4 get 2, 3 and 4 (r + 1), and C2:C4 get formulas doubling them, so column C
            // holds 4, 6 and 8.
            for (int r = 1; r <= 3; r++) {
                sheet.createRow(r).createCell(1).setCellValue(r + 1);
                sheet.getRow(r).createCell(2).setCellFormula("B" + (r + 1) + "*2");
            }
            XSSFSheetConditionalFormatting formats = sheet.getSheetConditionalFormatting();
            // A rose fill where a value is over 5; at first only C3 (6) and C4 (8) qualify.
            XSSFConditionalFormattingRule above = formats.createConditionalFormattingRule(ComparisonOperator.GT, "5");
            above.createPatternFormatting().setFillBackgroundColor(IndexedColors.ROSE.index);
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("B2:C4") }, above);
            // A data bar over C2:C4, so each bar's width depends on where its value lies in that
            // range.
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("C2:C4") },
                    formats.createConditionalFormattingRule(new XSSFColor(new byte[] { 0x63, (byte) 0x8E, (byte) 0xC6 }, null)));
            // Stores the formulas' results in the cells, so the written file carries column C's
            // values.
            XSSFFormulaEvaluator.evaluateAllFormulaCells(book);
            page = browser.open(book, dir);
        }
        // B2 typed and C2, its formula, go over 5; C3 keeps its value, its bar is drawn in the new range
        String answer = ajax("<CELL R=\"1\" C=\"1\" V=\"6\"/>");
        // B2 = 6 makes C2 = 12, so both are over 5 and get the ROSE fill, which the page writes as
        // #FF99CC.
        assertTrue(answer.matches("(?s).*<CELL C=\"1\" CSS=\"background-color:#FF99CC;[^\"]*\" R=\"1\" V=\"6\"/>.*"
                + "<CELL C=\"2\" CSS=\"background-color:#FF99CC;[^\"]*\" F=\"=B2\\*2\" R=\"1\".*"), answer);
        // C3 stays 6, but the range grows from 4..8 to 6..12, so its bar changes width.
        int bar = barWidth(answer, "2#2");
        assertTrue(bar != barWidth(page, "2#2"), answer);
        // A fresh GET draws the same width the ajax answer gave.
        assertEquals(barWidth(browser.request("GET", Map.of()), "2#2"), bar);
        answer = ajax("<CELL R=\"1\" C=\"1\" V=\"2\"/>");
        // With B2 = 2, no longer over 5, its style starts with color rather than the fill.
        assertTrue(answer.matches("(?s).*<CELL C=\"1\" CSS=\"color:[^\"]*\" R=\"1\" V=\"2\"/>.*"), answer);
    }

    /** The width of a cell's data bar image in the page (its src before its id) or in an ajax answer (ID before SRC). */
    private static int barWidth(String text, String cell) throws Exception {
        String id = "id=\"" + cell + "#DataBarStyle\"";
        // The two alternatives cover both attribute orders; after a match only one capture group
        // is set, and the next line picks whichever it is.
        Matcher image = Pattern.compile("(?i)src=\"data:image/png;base64,([^\"]+)\" " + id + "|" + id
                + " src=\"data:image/png;base64,([^\"]+)\"").matcher(text);
        assertTrue(image.find(), text);
        byte[] png = Base64.getDecoder().decode(image.group(1) != null ? image.group(1) : image.group(2));
        // ImageIO decodes the PNG, and its pixel width stands for the bar's length.
        return ImageIO.read(new ByteArrayInputStream(png)).getWidth();
    }

    private String listOf(int row, int column) throws Exception {
        // Asks with kind getvalidatevalue1 for a cell's list items; the answer, trimmed of outer
        // whitespace, holds one item per line.
        return browser.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1", "kind", "getvalidatevalue1",
                "cellrow", Integer.toString(row), "cellcol", Integer.toString(column), "cellentervalue", "purple")).trim();
    }

    private String validate(int row, String value, String formula) throws Exception {
        // Asks the server to evaluate a validation condition for a value entered in column A; the
        // answer is the text true or false.
        return browser.request("POST", Map.of("acw_ajax_call", "true", "gid", "GridWeb1", "kind", "validateformula",
                "cellrow", Integer.toString(row), "cellcol", "0", "cellentervalue", value, "vformula", formula)).trim();
    }
}
