/*
 * Drives the grid control's worksheet API the way a browser page does, through PageSession. Each
 * test writes a small CSV or .xls into JUnit's temporary directory and opens it. It then changes
 * the first sheet through GridWorksheet and GridCells and checks cell values, row heights, column
 * widths, hidden rows or the HTML the session returns. table() and row() give most tests one
 * shared five-row data set and a five-column view of a row. The picture-cache test sets a static
 * path on MainWeb and resets it in a finally block.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GridApiTest {
    @TempDir
    Path dir;

    /** The first sheet of a control the page made for a CSV table of regions, items, quantities and amounts. */
    private GridWorksheet table() throws Exception {
        PageSession browser = new PageSession();
        // The CSV has a header and five data rows: 1–2 East, 3–4 West, 5 North. The subtotal and
        // filter tests count on these rows.
        browser.open(Files.writeString(dir.resolve("book.csv"),
                "Region,Item,Qty,Amount\nEast,a,10,100\nEast,b,20,50\nWest,c,5,70\nWest,d,7,30\nNorth,e,1,1000\n"));
        return browser.control().getWorkSheets().get(0);
    }

    private static Object[] row(GridCells cells, int row) {
        // Five columns cover the four CSV columns plus one more, so a row pushed one column right,
        // or an empty trailing cell, still shows.
        Object[] values = new Object[5];
        for (int column = 0; column < values.length; column++) {
            values[column] = cells.get(row, column).getValue();
        }
        return values;
    }

    @Test
    void subtotalsByTheFirstColumnSumEachGroupUnderItsOwnLabelAndGoAgainWithTheirColumn() throws Exception {
        GridWorksheet sheet = table();
        GridCells cells = sheet.getCells();
        // Groups rows 0–5 by column 0 with function number 9 and totals columns 2 and 3. The
        // expected layout puts each total row above its group, labelled with the group value and
        // 9, and shifts data one column right. So East gives 10+20=30 and 100+50=150 at row 2,
        // West gives 5+7=12 and 70+30=100 at row 5, and North gives 1 and 1000 at row 8.
        sheet.createSubtotal(0, 5, 0, 9, new int[] { 2, 3 });
        assertArrayEquals(new Object[] { "East 9", null, null, 30.0, 150.0 }, row(cells, 2));
        assertArrayEquals(new Object[] { null, "East", "b", 20.0, 50.0 }, row(cells, 4));
        assertArrayEquals(new Object[] { "West 9", null, null, 12.0, 100.0 }, row(cells, 5));
        assertArrayEquals(new Object[] { "North 9", null, null, 1.0, 1000.0 }, row(cells, 8));
        // Removal must restore the original table: the header at row 0, West d back at row 4, and
        // row 6 empty because the data ends at row 5.
        sheet.removeSubtotal();
        assertArrayEquals(new Object[] { "Region", "Item", "Qty", "Amount", null }, row(cells, 0));
        assertArrayEquals(new Object[] { "West", "d", 7.0, 30.0, null }, row(cells, 4));
        assertArrayEquals(new Object[5], row(cells, 6));
    }

    @Test
    void aCellsStringValueIsItsValueAsShown() throws Exception {
        GridCell cell = table().getCells().get(1, 2);
        GridTableItemStyle style = cell.getStyle();
        // Number type 2 makes the Qty cell's 10 read "10.00", so getStringValue must follow the
        // format, not the raw number.
        style.setNumberType(2);
        cell.setStyle(style);
        assertEquals("10.00", cell.getStringValue());
    }

    @Test
    void settingTheStandardRowHeightKeepsTheCellsGridLines() throws Exception {
        PageSession browser = new PageSession();
        browser.open(Files.writeString(dir.resolve("book.csv"), "Region,Qty\nEast,10\n"));
        browser.control().getWorkSheets().get(0).setStandardHeight(20);
        String page = browser.request("GET", Map.of());
        // Finds the CSS class of the cell with id 0#1, then requires that class's style rule to
        // still carry the grey left border after the height change.
        Matcher cell = Pattern.compile("id=\"0#1\" class=\"([^\"]+)\"").matcher(page);
        assertTrue(cell.find() && Pattern.compile("\\." + cell.group(1) + "\\{[^}]*border-left-color:#C0C0C0;")
                .matcher(page).find(), page);
    }

    @Test
    void rowAutoFitGrowsRowsForWrappedTextALargeFontAndLineBreaks() throws Exception {
        GridWorksheet sheet = table();
        GridCells cells = sheet.getCells();
        cells.get(1, 1).putValue("a long text that wraps over several lines in its column");
        cells.get(2, 1).putValue("Big");
        cells.get(3, 1).putValue("one\ntwo\nthree");
        for (int row = 1; row <= 3; row++) {
            GridTableItemStyle style = cells.get(row, 1).getStyle();
            // Rows 1 and 3 wrap. Row 2 does not wrap but gets a 36-point font, so its height comes
            // from the font alone.
            style.set_Wrap(row != 2);
            if (row == 2) {
                style.get_Font().setSize(FontUnit.Point(36));
            }
            cells.get(row, 1).setStyle(style);
        }
        // Uses both the single-row and the range overload. Row 4 is in neither, so it must keep
        // the 12.75 default.
        sheet.autoFitRow(1);
        sheet.autoFitRows(2, 3);
        double[] heights = new double[5];
        for (int row = 0; row < heights.length; row++) {
            heights[row] = cells.getRows().get(row).getInternalRow().getHeight();
        }
        String text = Arrays.toString(heights);
        // Bounds are multiples of 12.75, one default line: the wrapped sentence needs more than
        // three lines but fewer than eight.
        assertTrue(heights[1] > 3 * 12.75 && heights[1] < 8 * 12.75, "a few lines of wrapped words: " + text);
        assertTrue(heights[2] > 36 && heights[2] < 50, "one line of 36 pt: " + text);
        assertTrue(heights[3] > 30 && heights[3] < 4 * 12.75, "three lines: " + text);
        assertEquals(12.75, heights[4]);
    }

    @Test
    void columnAutoFitTakesTheWidestTextOfTheRowsGivenAndSkipsMergedCells() throws Exception {
        PageSession browser = new PageSession();
        browser.open(Files.writeString(dir.resolve("book.csv"), "Region,Item\nEast,a\nWest,b\n"));
        GridWorksheet sheet = browser.control().getWorkSheets().get(0);
        GridCells cells = sheet.getCells();
        cells.get(2, 1).putValue("a text much wider than the column");
        // Row 4 lies outside rows 0–3 passed to autoFitColumn, so its longer text must not set the
        // width; row 2's text does.
        cells.get(4, 1).putValue("an even longer text in a row outside the rows given");
        cells.get(3, 4).putValue("a long text over two merged columns");
        // The merged cell spans columns 4 and 5, so autoFitColumn(4) must skip it, leaving column
        // 4 as wide as the untouched column 5.
        cells.merge(3, 4, 1, 2);
        sheet.autoFitColumn(1, 0, 3);
        sheet.autoFitColumn(4);
        Path saved = dir.resolve("fitted.xls");
        browser.control().saveToExcelFile(saved.toString());
        try (HSSFWorkbook book = new HSSFWorkbook(Files.newInputStream(saved))) {
            float fitted = book.getSheetAt(0).getColumnWidthInPixels(1);
            assertTrue(fitted > 150 && fitted < 300, "one line of the text of row 3: " + fitted);
            assertEquals(book.getSheetAt(0).getColumnWidthInPixels(5), book.getSheetAt(0).getColumnWidthInPixels(4));
        }
    }

    @Test
    void removingTheAutoFilterShowsTheRowsItHid() throws Exception {
        GridWorksheet sheet = table();
        GridCells cells = sheet.getCells();
        sheet.addAutoFilter(0, 0, 3);
        // Keeping only West in column 0 and refreshing hides row 1, an East row.
        sheet.filterString(0, "West");
        sheet.refreshFilter();
        assertTrue(cells.getRows().get(1).getInternalRow().isHidden());
        sheet.removeAutoFilter();
        for (int row = 0; row <= 5; row++) {
            assertFalse(cells.getRows().get(row).getInternalRow().isHidden(), "row " + row);
        }
    }

    @Test
    void anExcelFilesAutoFilterListsOnlyTheValuesOfItsRange() throws Exception {
        Path xls = dir.resolve("filter.xls");
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            Sheet sheet = book.createSheet("Data");
            // The empty A4 and the Total in A5 both lie outside the filter range A1:A3 set below.
            String[] values = { "Fruit", "Apple", "Pear", "", "Total" };
            for (int row = 0; row < values.length; row++) {
                sheet.createRow(row).createCell(0).setCellValue(values[row]);
            }
            sheet.setAutoFilter(CellRangeAddress.valueOf("A1:A3"));
            book.write(xls.toFile());
        }
        String page = new PageSession().open(xls);
        // Filter values appear HTML-escaped in TEXT attributes; only values inside the range may
        // be listed.
        assertTrue(page.contains("TEXT=&quot;Apple&quot;") && page.contains("TEXT=&quot;Pear&quot;"), page);
        assertFalse(page.contains("TEXT=&quot;Total&quot;"), page);
    }

    @Test
    void twoBrowserSessionsCacheTheirPicturesUnderTheirOwnIds() throws Exception {
        Path csv = Files.writeString(dir.resolve("book.csv"), "a,1\n");
        byte[][] images = { { 1, 2, 3 }, { 4, 5 } };
        String[] ids = { "alpha", "beta" };
        // The cache path is static on MainWeb, so it is reset in finally to keep it from reaching
        // other tests.
        MainWeb.setPictureCachePath(dir.toString());
        try {
            for (int i = 0; i < ids.length; i++) {
                PageSession browser = new PageSession(ids[i]);
                browser.open(csv);
                browser.control().getActiveSheet().setBackgroundImage(images[i]);
                browser.request("GET", Map.of());
            }
        } finally {
            MainWeb.setPictureCachePath(null);
        }
        for (int i = 0; i < ids.length; i++) {
            // Each file is named by session id plus _acw_bg and must hold that session's own
            // bytes, so the second session did not overwrite the first.
            assertArrayEquals(images[i], Files.readAllBytes(dir.resolve(ids[i] + "_acw_bg")));
        }
    }
}
