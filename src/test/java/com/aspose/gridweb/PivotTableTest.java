/*
 * Tests how pivot tables from an .xlsx appear in the page and how hiding their items changes them.
 * workbook() builds a pivot file the way Excel writes one. cell() and texts() pull one cell's td
 * attributes or a block of cell texts out of the HTML. hide() posts a PIVOTFILTER command,
 * together with optional cell edits, through one PageSession. Each test opens a workbook and
 * checks the field buttons' checked lists and item menus. It then hides items and checks the
 * recomputed body, the control's cache items and the files the control saves.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataConsolidateFunction;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFPivotTable;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.xmlbeans.XmlCursor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTItems;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotField;

/**
 * The pivot tables of an .xlsx in the page: their field buttons with their item lists, and items hidden from the
 * browser, the table's body computed again from its source.
 */
class PivotTableTest {
    /**
     * JUnit gives each test a fresh directory, and both the built and the saved workbooks are
     * written into it.
     */
    @TempDir
    Path dir;

    /**
     * A workbook with a pivot table over Data!A1:C5 at F4:G7 as Excel writes it: Region on rows (East, West), the
     * sum of Amount, Product as its page field at F2, and the table's cells.
     */
    private Path workbook() throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        XSSFSheet sheet = book.createSheet("Data");
        String[] cells = { "A1", "Region", "B1", "Product", "C1", "Amount", "A2", "East", "B2", "Apples", "C2", "10",
            "A3", "West", "B3", "Apples", "C3", "20", "A4", "East", "B4", "Pears", "C4", "30", "A5", "West", "B5", "Pears",
            "C5", "40", "F2", "Product", "G2", "(All)", "F4", "Row Labels", "G4", "Sum of Amount", "F5", "East", "G5", "40",
            "F6", "West", "G6", "60", "F7", "Grand Total", "G7", "100" };
        // The array holds pairs of reference and text, so the index steps by two; cells[i] is a
        // reference such as "F5" and cells[i + 1] is its text.
        for (int i = 0; i < cells.length; i += 2) {
            CellReference at = new CellReference(cells[i]);
            // Several pairs share a row, so an existing row is reused; creating it again would
            // replace the cells already written there.
            Cell cell = (sheet.getRow(at.getRow()) == null ? sheet.createRow(at.getRow()) : sheet.getRow(at.getRow()))
                    .createCell(at.getCol());
            // Only all-digit texts become numbers, so "10" is stored as 10.0 while "(All)" and the
            // labels stay strings.
            if (cells[i + 1].matches("\\d+")) {
                cell.setCellValue(Double.parseDouble(cells[i + 1]));
            } else {
                cell.setCellValue(cells[i + 1]);
            }
        }
        // Field 0 (Region) goes on rows, field 2 (Amount) is summed, and field 1 (Product) becomes
        // the report filter.
        XSSFPivotTable pivot = sheet.createPivotTable(new AreaReference("A1:C5", SpreadsheetVersion.EXCEL2007),
                new CellReference("F4"));
        pivot.addRowLabel(0);
        pivot.addColumnLabel(DataConsolidateFunction.SUM, 2, "Sum of Amount");
        pivot.addReportFilter(1);
        // POI leaves the items to Excel's refresh: the fields' items and the cache's shared items as Excel writes them
        pivot.getCTPivotTableDefinition().getLocation().setRef("F4:G7");
        String[][] shared = { { "East", "West" }, { "Apples", "Pears" } };
        for (int f = 0; f < shared.length; f++) {
            CTPivotField field = pivot.getCTPivotTableDefinition().getPivotFields().getPivotFieldArray(f);
            // Whatever items POI wrote for this field are removed before the Excel-style list is
            // built.
            field.unsetItems();
            CTItems items = field.addNewItems();
            try (XmlCursor cursor = pivot.getPivotCacheDefinition().getCTPivotCacheDefinition().getCacheFields()
                    .getCacheFieldArray(f).getSharedItems().newCursor()) {
                // The new s elements take the namespace of the sharedItems element, so they belong
                // to the same schema.
                QName text = new QName(cursor.getName().getNamespaceURI(), "s");
                // Moving to the end token puts each inserted element after any existing shared
                // items, so shared[f] keeps its order.
                cursor.toEndToken();
                for (int x = 0; x < shared[f].length; x++) {
                    // Item x points at shared item x; for Region, item 0 is East and item 1 is
                    // West.
                    items.addNewItem().setX(x);
                    cursor.beginElement(text);
                    cursor.insertAttributeWithValue("v", shared[f][x]);
                    // After beginElement the cursor sits inside the new element, so this step
                    // moves past its end and the next s becomes a sibling rather than a child.
                    cursor.toNextToken();
                }
            }
        }
        Path file = dir.resolve("pivot.xlsx");
        try (OutputStream out = Files.newOutputStream(file)) {
            book.write(out);
        }
        return file;
    }

    /** The attributes of the cell in column, row of the page (its td tag). */
    private static String cell(String page, int column, int row) {
        // Ids are zero-based column#row; for example, 5#3 is F4. The page is the failure message,
        // so a missing cell shows the whole HTML.
        Matcher m = Pattern.compile("<td id=\"" + column + "#" + row + "\"[^>]*>").matcher(page);
        assertTrue(m.find(), page);
        return m.group();
    }

    /** The texts of the page's cells in the columns and rows, a row a line, the cells parted by '|'. */
    private static String texts(String page, int firstColumn, int lastColumn, int firstRow, int lastRow) {
        StringBuilder texts = new StringBuilder();
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                // Only a cell whose first child is a span with plain text matches; any other cell
                // adds an empty string.
                Matcher m = Pattern.compile("<td id=\"" + column + "#" + row + "\"[^>]*><span[^>]*>([^<]*)<")
                        .matcher(page);
                texts.append(m.find() ? m.group(1).replace("&nbsp;", "") : "")
                        .append(column < lastColumn ? "|" : row < lastRow ? "\n" : "");
            }
        }
        return texts.toString();
    }

    private static String hide(PageSession browser, String edits, String command) throws Exception {
        // The edits travel as the grid's XML data and the command as the event argument; the
        // response is the new page.
        return browser.request("POST", Map.of("GridWeb1_XMLDATA", PageSession.xmlData(edits),
                "__EVENTTARGET", "GridWeb1", "__EVENTARGUMENT", command));
    }

    @Test
    void fieldButtonsListTheirItemsAndHidingItemsComputesTheTableFromTheSource() throws Exception {
        PageSession browser = new PageSession();
        String page = browser.open(workbook());
        assertTrue(page.contains(">Grand Total</span>") && page.contains(">100</span>"), page);
        // F4 holds the Region button, and it starts with both of its items (0 and 1) checked.
        String region = cell(page, 5, 3);
        assertTrue(region.contains("fieldtype=\"row\" fieldindex=\"0\" pivottableid=\"0\" checked=\",0,1,\""), region);
        // G2 is the page field's cell, next to the Product label in F2.
        String product = cell(page, 6, 1);
        assertTrue(product.contains("fieldtype=\"page\" fieldindex=\"0\" pivottableid=\"0\" checked=\",0,1,\""), product);
        // The listmenu attribute names the MENU element that carries the field's items as escaped
        // XML.
        String menu = region.replaceAll(".*listmenu=\"(\\w+)\".*", "$1");
        assertTrue(page.contains("<MENU ID='" + menu + "' VALUE='&amp;lt;MENU&amp;gt;&amp;lt;ITEM TEXT=&quot;East&quot; "
                + "VALUE=&quot;0&quot; /&amp;gt;&amp;lt;ITEM TEXT=&quot;West&quot; VALUE=&quot;1&quot;"), page);

        // a source cell edited with the command: the refresh reads it, its new item North is added, the body computed
        page = hide(browser, "<CELL R=\"1\" C=\"0\" V=\"North\"/>", "PIVOTFILTER:row:0:0:2:1");
        assertTrue(cell(page, 5, 3).contains("checked=\",1,2,\""), cell(page, 5, 3));
        assertEquals("Row Labels|Sum of Amount\nWest|60\nNorth|10\nGrand Total|70", texts(page, 5, 6, 3, 6));
        List<Object> values = new ArrayList<>();
        // The control's model is read directly, so the item order is checked in the cache itself,
        // not only on the page.
        SheetPivotTable table = browser.control().getActiveSheet().getPivotTables().get(0);
        for (Object item : ((PivotField) table.cache.fields.get(0)).items) {
            values.add(((PivotItem) item).value);
        }
        assertEquals(List.of("North", "West", "East"), values);

        // Hiding Pears on the page field leaves only Apples: West 20 + North 10 = 30, while the
        // Region filter stays as it was.
        page = hide(browser, "", "PIVOTFILTER:page:0:0:2:0");
        assertTrue(cell(page, 6, 1).contains("checked=\",0,\""), cell(page, 6, 1));
        assertTrue(cell(page, 5, 3).contains("checked=\",1,2,\""), cell(page, 5, 3));
        assertEquals("Row Labels|Sum of Amount\nWest|20\nNorth|10\nGrand Total|30", texts(page, 5, 6, 3, 6));
    }

    @Test
    void aPivotTablePoiMadeWithoutItemsAndBodyIsComputedAndFiltered() throws Exception {
        // Region on rows, Product on columns, the sum of Sales: POI writes neither the items nor the table's cells
        XSSFWorkbook book = new XSSFWorkbook();
        XSSFSheet sheet = book.createSheet("Data");
        Object[][] rows = { { "Region", "Product", "Sales" }, { "West", "Apples", 30 }, { "East", "Pears", 10 },
            { "North", "Apples", 50 }, { "East", "Apples", 20 }, { "West", "Pears", 40 }, { "North", "Plums", 25 },
            { "East", "Plums", 10 }, { "North", "Pears", 25 }, { "East", "Apples", 0 } };
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < 3; c++) {
                // A row is created only for the first column; columns 1 and 2 reuse it.
                Cell cell = (c == 0 ? sheet.createRow(r) : sheet.getRow(r)).createCell(c);
                if (rows[r][c] instanceof Integer) {
                    cell.setCellValue((Integer) rows[r][c]);
                } else {
                    cell.setCellValue((String) rows[r][c]);
                }
            }
        }
        XSSFPivotTable pivot = sheet.createPivotTable(new AreaReference("A1:C10", SpreadsheetVersion.EXCEL2007),
                new CellReference("E3"));
        pivot.addRowLabel(0);
        pivot.addColLabel(1);
        pivot.addColumnLabel(DataConsolidateFunction.SUM, 2, "Sum of Sales");
        PageSession browser = new PageSession("pivot-poi");
        // This workbook has no cells in the table area, so the page shows only what the control
        // computes.
        String page = browser.open(book, dir);
        // the values LibreOffice computes for the file
        assertEquals("Sum of Sales|Column Labels|||\nRow Labels|Apples|Pears|Plums|Grand Total\nEast|20|10|10|40\n"
                + "North|50|25|25|100\nWest|30|40||70\nGrand Total|100|75|35|210", texts(page, 4, 8, 2, 7));
        // E4 holds the Region button, and F3 holds the Product column button.
        assertTrue(cell(page, 4, 3).contains("checked=\",0,1,2,\""), cell(page, 4, 3));
        String product = cell(page, 5, 2);
        assertTrue(product.contains("fieldtype=\"col\"") && product.contains("checked=\",0,1,2,\""), product);

        // Hiding East drops one body row, so Apples is 50+30 = 80, Pears is 25+40 = 65 and Plums
        // is 25, for 170 in all; the last row of the range becomes blank.
        page = hide(browser, "", "PIVOTFILTER:row:0:0:3:1:2");
        String filtered = "Sum of Sales|Column Labels|||\nRow Labels|Apples|Pears|Plums|Grand Total\n"
                + "North|50|25|25|100\nWest|30|40||70\nGrand Total|80|65|25|170\n||||";
        assertEquals(filtered, texts(page, 4, 8, 2, 7));
        // A plain GET shows the same filtered table, so the filter stays in the control between
        // requests.
        assertEquals(filtered, texts(browser.request("GET", Map.of()), 4, 8, 2, 7));
        for (String name : new String[] { "saved.xls", "saved.xlsx" }) {
            Path saved = dir.resolve(name);
            browser.control().saveToExcelFile(saved.toString());
            try (Workbook read = WorkbookFactory.create(saved.toFile())) {
                // Row index 6 is sheet row 7, where the grand total moves once East is hidden;
                // cells 4 to 8 are columns E to I.
                Row total = read.getSheetAt(0).getRow(6);
                assertEquals("Grand Total 80.0 65.0 25.0 170.0", total.getCell(4).getStringCellValue() + " "
                        + total.getCell(5).getNumericCellValue() + " " + total.getCell(6).getNumericCellValue() + " "
                        + total.getCell(7).getNumericCellValue() + " " + total.getCell(8).getNumericCellValue(), name);
            }
        }
    }
}
