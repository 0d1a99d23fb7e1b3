/*
 * Checks that workbooks POI writes load into the grid control with their values, styles, layout,
 * protection, comments, links, validations, conditional formats and tables carried into the page's
 * HTML and into the control's sheet model. forBothFormats builds one content twice, writes an .xls
 * and an .xlsx file to a temporary directory, opens each in a new PageSession and passes page and
 * session to a Check; the written field tells a check which format it sees. Cells are found by ids
 * of the form column#row, columns by !n and rows by [d_row]n. Tests of .xlsx-only features write
 * their own file, and one posts an edit back.
 */
package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.DataValidationConstraint.OperatorType;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.ExtendedColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IconMultiStateFormatting;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFTable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelLoaderTest {
    @TempDir
    Path dir;

    /** The workbook whose page is being checked. */
    private Workbook written;

    /** The same workbook written by POI as an .xls and as an .xlsx; each page is checked by the check. */
    private void forBothFormats(Consumer<Workbook> content, Check check) throws Exception {
        // Each format gets a fresh workbook; a content lambda may return early, as the
        // conditional-format test does for .xls, and that file is still written and checked.
        for (Workbook book : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
            written = book;
            content.accept(book);
            // Both files share one directory, told apart by extension, so the .xlsx pass never
            // overwrites the .xls file.
            Path file = dir.resolve(book instanceof HSSFWorkbook ? "book.xls" : "book.xlsx");
            try (OutputStream out = Files.newOutputStream(file)) {
                book.write(out);
            }
            PageSession browser = new PageSession();
            // A new session per file; the check inspects the page of its first open, and the same
            // session lets a check reach the control or post requests.
            check.check(browser.open(file), browser);
        }
    }

    /**
     * A Check may throw checked exceptions, which the java.util.function types cannot.
     */
    interface Check {
        void check(String page, PageSession browser) throws Exception;
    }

    @Test
    void valuesWithTheirFormatsBordersAndTheDateSystemOfTheFile() throws Exception {
        forBothFormats(book -> {
            Sheet sheet = book.createSheet("Prices");
            CellStyle style = book.createCellStyle();
            Font font = book.createFont();
            font.setBold(true);
            font.setColor(IndexedColors.RED.getIndex());
            style.setFont(font);
            style.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            style.setBorderBottom(BorderStyle.THICK);
            style.setBottomBorderColor(IndexedColors.BLUE.getIndex());
            // Two decimals plus a quoted literal unit: 12.5 becomes 12.50 followed by kg.
            style.setDataFormat(book.createDataFormat().getFormat("0.00 \"kg\""));
            sheet.createRow(0).createCell(0).setCellValue(12.5);
            sheet.getRow(0).getCell(0).setCellStyle(style);
            CellStyle date = book.createCellStyle();
            // Built-in format 14 is the short date; the cell holds serial 1.
            date.setDataFormat((short) 14);
            sheet.getRow(0).createCell(1).setCellValue(1);
            sheet.getRow(0).getCell(1).setCellStyle(date);
            // Both branches switch the file to the 1904 date system, the .xls through its
            // date-window record and the .xlsx through its workbook properties. Serial 1 then
            // means one day after that system's day zero, a different day than under the 1900
            // system, so the date shown proves the flag was read.
            if (book instanceof HSSFWorkbook) {
                ((DateWindow1904Record) ((HSSFWorkbook) book).getInternalWorkbook()
                        .findFirstRecordBySid(DateWindow1904Record.sid)).setWindowing((short) 1);
            } else {
                ((XSSFWorkbook) book).getCTWorkbook().getWorkbookPr().setDate1904(true);
            }
        }, (page, browser) -> {
            assertTrue(page.contains(">12.50 kg</span>") && page.contains(">1/2/1904</span>"), page);
            // The cell at column 0, row 0 must carry yellow fill, red bold text and a bottom
            // border that THICK turns into a 3 pixel solid blue line.
            String css = styleOf(page, "0#0");
            assertTrue(css.contains("background-color:#FFFF00;color:#FF0000;") && css.contains("font-weight:bold")
                    && css.contains("border-bottom-style:solid;border-bottom-width:3px;border-bottom-color:#0000FF"), css);
        });
    }

    @Test
    void groupedHiddenAndFrozenRowsAndColumnsAndTheProtectionOfTheSheet() throws Exception {
        forBothFormats(book -> {
            Sheet sheet = book.createSheet("Plan");
            for (int r = 0; r < 6; r++) {
                sheet.createRow(r).createCell(0).setCellValue("r" + r);
                sheet.getRow(r).createCell(2).setCellValue(r);
            }
            // Rows 2 and 3 form a group shown collapsed, column 1 is a group of one, column 3 is
            // hidden and the top row and first column are frozen.
            sheet.setRowSumsBelow(true);
            sheet.groupRow(2, 3);
            sheet.setRowGroupCollapsed(2, true);
            sheet.groupColumn(1, 1);
            sheet.setColumnHidden(3, true);
            sheet.createFreezePane(1, 1);
            CellStyle open = book.createCellStyle();
            // Cells are locked by default; only the one at row 5, column 2 is unlocked, so after
            // protectSheet only it should lack the protected flag.
            open.setLocked(false);
            sheet.getRow(5).getCell(2).setCellStyle(open);
            sheet.protectSheet("pw");
        }, (page, browser) -> {
            assertTrue(page.contains("freeze=\"1\"") && page.contains("freezerow=\"1\"")
                    && page.contains("freezecol=\"1\""), page);
            // The page lists group starts and states as comma-terminated lists, one entry each
            // here since there is one row group and one column group.
            assertTrue(page.contains("grp_upper_row=\"2,\"") && page.contains("grp_collapse_row=\"1,\"")
                    && page.contains("grp_hidden_start_row=\"2,\"") && page.contains("grp_upper_col=\"1,\""), page);
            // The hidden column 3 appears with zero width.
            assertTrue(page.matches("(?s).*id=\"!3C\"[^>]*width:0pt.*"), page);
            // The second pattern only matches when the unlocked cell's tag closes right after its
            // class, leaving no protected attribute.
            assertTrue(page.matches("(?s).*id=\"0#5\"[^>]*protected=\"1\".*")
                    && page.matches("(?s).*id=\"2#5\" class=\"[^\"]*\">.*"), page);
        });
    }

    /**
     * A row of its own height and the others at the sheet's default height are drawn at them (the cell's box leaves
     * room for its padding and grid line), a shape over ten rows is as high as they are, a hidden column folds away.
     */
    @Test
    void rowHeightsTheDefaultRowHeightAndHiddenColumnsAreShownAsInTheFile() throws Exception {
        forBothFormats(book -> {
            Sheet sheet = book.createSheet("Rows");
            // The sheet default is 15 pt; rows without a height of their own use it, and row 1 is
            // raised to 30 pt.
            sheet.setDefaultRowHeightInPoints(15);
            for (int r = 0; r < 14; r++) {
                sheet.createRow(r).createCell(0).setCellValue("r" + r);
            }
            sheet.getRow(1).setHeightInPoints(30);
            sheet.getRow(0).createCell(2).setCellValue("a hidden column's long text");
            sheet.setColumnHidden(2, true);
            if (sheet instanceof HSSFSheet) {
                ((HSSFSheet) sheet).createDrawingPatriarch().createSimpleShape(new HSSFClientAnchor(0, 0, 0, 0,
                        (short) 4, 2, (short) 6, 12)).setShapeType(HSSFSimpleShape.OBJECT_TYPE_RECTANGLE);
            } else {
                ((XSSFSheet) sheet).createDrawingPatriarch().createSimpleShape(new XSSFClientAnchor(0, 0, 0, 0, 4, 2,
                        6, 12));
            }
        }, (page, browser) -> {
            // At 96 pixels to the inch a point is 4/3 pixel: 15 pt gives 20 px and 30 pt gives 40
            // px; row 13 shows that the last row keeps the default too.
            assertTrue(page.contains("id=\"[d_row]0\" style=\"height:20px;\"")
                    && page.contains("id=\"[d_row]1\" style=\"height:40px;\"")
                    && page.contains("id=\"[d_row]13\" style=\"height:20px;\""), page);
            // The span inside a cell is 2.25 pt shorter than its row: 15 − 2.25 = 12.75 and 30 −
            // 2.25 = 27.75.
            assertTrue(page.matches("(?s).*id=\"0#0\"[^>]*><span [^>]*style=\"height:12.75pt;.*")
                    && page.matches("(?s).*id=\"0#1\"[^>]*><span [^>]*style=\"height:27.75pt;.*"), page);
            // ten rows of 20px, and the .xls rectangle's outline
            assertTrue(page.matches("(?s).*<img [^>]*msotype=\"Rectangle\"[^>]*height:20[02]px;.*"), page);
            // The hidden column has two col elements, !2C and !2, and both must collapse to zero
            // width.
            assertTrue(page.matches("(?s).*<col id=\"!2C\"[^>]*width:0pt;visibility:collapse;.*")
                    && page.matches("(?s).*<col id=\"!2\"[^>]*width:0pt;visibility:collapse;.*"), page);
        });
    }

    @Test
    void commentsHyperlinksAndValidationsAreShownInTheirCellsAndListedByTheSheet() throws Exception {
        forBothFormats(book -> {
            Sheet sheet = book.createSheet("Stock");
            sheet.createRow(0).createCell(0).setCellValue("Apples");
            sheet.createRow(1).createCell(0).setCellValue("Pears");
            // The comment's box covers columns 1 to 2 and rows 0 to 2, while the comment itself
            // belongs to the cell at row 0, column 0.
            ClientAnchor anchor = book.getCreationHelper().createClientAnchor();
            anchor.setRow1(0);
            anchor.setCol1(1);
            anchor.setRow2(3);
            anchor.setCol2(3);
            Comment comment = sheet.createDrawingPatriarch().createCellComment(anchor);
            comment.setString(book.getCreationHelper().createRichTextString("Fresh today"));
            comment.setAuthor("Ann");
            sheet.getRow(0).getCell(0).setCellComment(comment);
            Hyperlink web = book.getCreationHelper().createHyperlink(HyperlinkType.URL);
            web.setAddress("https://example.org/");
            sheet.getRow(0).createCell(1).setCellValue("site");
            sheet.getRow(0).getCell(1).setHyperlink(web);
            // A document link to another cell of the same sheet, which the page is expected to
            // turn into a fragment href.
            Hyperlink place = book.getCreationHelper().createHyperlink(HyperlinkType.DOCUMENT);
            place.setAddress("Stock!A2");
            sheet.getRow(1).createCell(1).setCellValue("pears");
            sheet.getRow(1).getCell(1).setHyperlink(place);
            // Only row 0 gets cells in columns 2 to 5; column 2 holds a list value and the others
            // the text 1.
            for (int c = 2; c <= 5; c++) {
                sheet.getRow(0).createCell(c).setCellValue(c == 2 ? "Red" : "1");
            }
            DataValidationHelper helper = sheet.getDataValidationHelper();
            // Three validation calls: a list on columns 2 to 3 of rows 0 to 2, whole numbers from
            // 1 to 10 on column 4 of rows 0 to 2, and a list read from A1:A2 on column 5 of row 0.
            sheet.addValidationData(helper.createValidation(helper.createExplicitListConstraint(
                    new String[] { "Red", "Green" }), new CellRangeAddressList(0, 2, 2, 3)));
            sheet.addValidationData(helper.createValidation(helper.createIntegerConstraint(
                    OperatorType.BETWEEN, "1", "10"), new CellRangeAddressList(0, 2, 4, 4)));
            sheet.addValidationData(helper.createValidation(helper.createFormulaListConstraint("$A$1:$A$2"),
                    new CellRangeAddressList(0, 0, 5, 5)));
        }, (page, browser) -> {
            assertTrue(page.matches("(?s).*id=\"0#0\"[^>]*comment=\"1\" title=\"Fresh today\".*"), page);
            assertTrue(page.contains("href=\"https://example.org/\"") && page.contains("href=\"#Stock!A2\""), page);
            // Column 4, row 0 carries the between rule with its bounds as formulas; row 2 of that
            // column has no cell in the file but is still marked, so the rule follows its range
            // and not only existing cells.
            assertTrue(page.matches("(?s).*id=\"4#0\"[^>]*vtype=\"whole\" vop=\"0\" vf1=\"=1\" vf2=\"=10\".*"), page);
            assertTrue(page.matches("(?s).*id=\"4#2\"[^>]*vtype=\"whole\".*"), page);
            // Column 3 lies in the explicit list's range; the menus are written with quoted TEXT
            // entries, and Pears can only come from the formula list reading A2.
            assertTrue(page.matches("(?s).*id=\"3#0\"[^>]*vtype=\"list\" listmenu=\"menu0\".*")
                    && page.contains("TEXT=&quot;Red&quot;") && page.contains("TEXT=&quot;Green&quot;")
                    && page.contains("TEXT=&quot;Pears&quot;"), page);
            // The control's model is checked too: one note, two links, and three validations, one
            // per range added rather than one per cell.
            GridWorksheet sheet = browser.control().getWorkSheets().get(0);
            assertEquals(1, sheet.getComments().getCount());
            assertEquals("Fresh today", sheet.getComments().get(0).getNote());
            assertEquals(2, sheet.getHyperlinks().getCount());
            assertEquals(3, sheet.getValidations().getCount());
        });
    }

    @Test
    void conditionalFormatsColourTheirCellsAndDrawDataBarsAndIcons() throws Exception {
        forBothFormats(book -> {
            Sheet sheet = book.createSheet("Scores");
            for (int r = 0; r < 5; r++) {
                sheet.createRow(r);
                for (int c = 0; c < 5; c++) {
                    // Each cell holds (row + 1) × (column + 1), so column A runs 1 to 5 and column
                    // B 2, 4, 6, 8, 10.
                    sheet.getRow(r).createCell(c).setCellValue((r + 1) * (c + 1));
                }
            }
            SheetConditionalFormatting formats = sheet.getSheetConditionalFormatting();
            // Greater than 3 matches the values 4 and 5 in rows 3 and 4 only, so row 3 is coloured
            // and row 0 is not.
            ConditionalFormattingRule high = formats.createConditionalFormattingRule(ComparisonOperator.GT, "3");
            high.createFontFormatting().setFontColorIndex(IndexedColors.RED.getIndex());
            high.createPatternFormatting().setFillBackgroundColor(IndexedColors.YELLOW.getIndex());
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("A1:A5") }, high);
            // The row of $A1 moves with each cell while the column stays A, so in E2 it tests A2,
            // which holds 2; only row 1 of column E matches.
            ConditionalFormattingRule two = formats.createConditionalFormattingRule("$A1=2");
            // setFontStyle takes italic first, then bold, so this rule only makes the text bold.
            two.createFontFormatting().setFontStyle(false, true);
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("E1:E5") }, two);
            if (book instanceof HSSFWorkbook) {
                return; // POI does not read back the .xls records of data bars, colour scales and icon sets it writes
            }
            // The .xlsx-only rules: a data bar in a given colour over B, a default colour scale
            // over C and a three-arrow icon set over D.
            ExtendedColor blue = book.getCreationHelper().createExtendedColor();
            blue.setARGBHex("FF638EC6");
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("B1:B5") },
                    formats.createConditionalFormattingRule(blue));
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("C1:C5") },
                    formats.createConditionalFormattingColorScaleRule());
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("D1:D5") },
                    formats.createConditionalFormattingRule(IconMultiStateFormatting.IconSet.GYR_3_ARROW));
            // Column F copies B through formulas, evaluated so the file holds their cached values,
            // and gets a data bar in a theme colour.
            XSSFColor accent = new XSSFColor();
            accent.setTheme(4);
            for (int r = 0; r < 5; r++) {
                sheet.getRow(r).createCell(5).setCellFormula("B" + (r + 1));
            }
            book.getCreationHelper().createFormulaEvaluator().evaluateAll();
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("F1:F5") },
                    formats.createConditionalFormattingRule(accent));
        }, (page, browser) -> {
            assertTrue(styleOf(page, "0#3").contains("background-color:#FFFF00;color:#FF0000;")
                    && !styleOf(page, "0#0").contains("#FFFF00"), page);
            assertTrue(styleOf(page, "4#1").contains("font-weight:bold")
                    && !styleOf(page, "4#2").contains("font-weight:bold"), page);
            if (written instanceof XSSFWorkbook) {
                // a data bar as long as its value, a colour scale and an icon in their cells
                assertTrue(imageWidth(page, "1#4") > 5 * imageWidth(page, "1#0") / 2, page);
                // and one in a theme colour over formula cells
                assertTrue(imageWidth(page, "5#4") > 5 * imageWidth(page, "5#0") / 2, page);
                // The bar checks above compare the last cell, value 10, with the first, value 2,
                // and need more than 5/2 times its width; here the colour scale and icon only need
                // an image present.
                assertTrue(imageWidth(page, "2#0") > 0 && imageWidth(page, "3#0") > 0, page);
                // The value's span comes before the bar image within the cell's content.
                assertTrue(page.matches("(?s).*id=\"1#0\"[^>]*><span[^>]*><span>2</span><img .*"), page);
            }
        });
    }

    @Test
    void aTablesStructuredReferencesAreComputedByTheEngineAfterAnEdit() throws Exception {
        Path file = dir.resolve("table.xlsx");
        // The header row holds text and the amounts 12, 7 and 5 are stored as numbers, so
        // SUM(Fruit[Amount]) over the table's data rows gives 24.
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            XSSFSheet sheet = book.createSheet("Sales");
            String[][] rows = { { "Item", "Amount" }, { "Apples", "12" }, { "Pears", "7" }, { "Plums", "5" } };
            for (int r = 0; r < rows.length; r++) {
                sheet.createRow(r).createCell(0).setCellValue(rows[r][0]);
                if (r == 0) {
                    sheet.getRow(r).createCell(1).setCellValue(rows[r][1]);
                } else {
                    sheet.getRow(r).createCell(1).setCellValue(Double.parseDouble(rows[r][1]));
                }
            }
            // The table covers A1:B4, header row included, and its name is what the structured
            // reference uses.
            XSSFTable table = sheet.createTable(new AreaReference("A1:B4", SpreadsheetVersion.EXCEL2007));
            table.setName("Fruit");
            table.setDisplayName("Fruit");
            sheet.getRow(0).createCell(3).setCellFormula("SUM(Fruit[Amount])");
            // Evaluating before writing stores 24 as the formula's cached value, which the first
            // open is expected to show.
            book.getCreationHelper().createFormulaEvaluator().evaluateAll();
            try (OutputStream out = Files.newOutputStream(file)) {
                book.write(out);
            }
        }
        PageSession browser = new PageSession();
        assertTrue(browser.open(file).contains(">24</span>"));
        // Posts the grid's XML data with one changed cell; R 2, C 1, counted from zero, is Pears
        // in the Amount column, so the total becomes 12 + 10 + 5 = 27 only if the engine
        // recomputes the table reference.
        String page = browser.request("POST", Map.of("GridWeb1_XMLDATA", PageSession.xmlData("<CELL R=\"2\" C=\"1\" V=\"10\"/>"),
                "__EVENTTARGET", "", "__EVENTARGUMENT", ""));
        assertTrue(page.contains(">27</span>") && !page.contains(">24</span>"), page);
    }

    @Test
    void aBetweenRuleWhoseBoundsAreReversedColoursTheCellOnItsLowerBound() throws Exception {
        forBothFormats(book -> {
            Sheet sheet = book.createSheet("Scores");
            for (int r = 0; r < 5; r++) {
                sheet.createRow(r).createCell(0).setCellValue(r + 1);
            }
            SheetConditionalFormatting formats = sheet.getSheetConditionalFormatting();
            // The bounds are given high first, 4 then 1; the expected result treats them as 1 to 4
            // inclusive, so the values 1 and 4 in rows 0 and 3 are filled and 5 in row 4 is not.
            ConditionalFormattingRule middle = formats.createConditionalFormattingRule(ComparisonOperator.BETWEEN, "4", "1");
            middle.createPatternFormatting().setFillBackgroundColor(IndexedColors.YELLOW.getIndex());
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("A1:A5") }, middle);
        }, (page, browser) -> assertTrue(styleOf(page, "0#0").contains("#FFFF00")
                && styleOf(page, "0#3").contains("#FFFF00") && !styleOf(page, "0#4").contains("#FFFF00"), page));
    }

    @Test
    void aDataBarOverNegativeValuesIsLongestForTheMostNegativeValue() throws Exception {
        Path file = dir.resolve("negative.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            XSSFSheet sheet = book.createSheet("Losses");
            for (int r = 0; r < 5; r++) {
                // Values run from -1 to -5, so the most negative sits in the last row.
                sheet.createRow(r).createCell(0).setCellValue(-(r + 1));
            }
            ExtendedColor red = book.getCreationHelper().createExtendedColor();
            red.setARGBHex("FFFF0000");
            SheetConditionalFormatting formats = sheet.getSheetConditionalFormatting();
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("A1:A5") },
                    formats.createConditionalFormattingRule(red));
            try (OutputStream out = Files.newOutputStream(file)) {
                book.write(out);
            }
        }
        String page = new PageSession().open(file);
        // The bar for -5 must be more than twice as long as the bar for -1, and that shorter bar
        // must still be drawn.
        assertTrue(imageWidth(page, "0#4") > 2 * imageWidth(page, "0#0") && imageWidth(page, "0#0") > 0, page);
    }

    @Test
    void aConditionalFillInATintedThemeColourIsLightenedTowardWhite() throws Exception {
        Path file = dir.resolve("tint.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            XSSFSheet sheet = book.createSheet("Scores");
            sheet.createRow(0).createCell(0).setCellValue(5);
            XSSFColor light = new XSSFColor();
            // A positive tint moves the theme colour toward white; the fill expected below is that
            // lightened colour rather than the theme's own.
            light.setTheme(4);
            light.setTint(0.4);
            SheetConditionalFormatting formats = sheet.getSheetConditionalFormatting();
            // The cell's 5 is above 3, so the rule applies to it.
            ConditionalFormattingRule high = formats.createConditionalFormattingRule(ComparisonOperator.GT, "3");
            high.createPatternFormatting().setFillBackgroundColor(light);
            formats.addConditionalFormatting(new CellRangeAddress[] { CellRangeAddress.valueOf("A1") }, high);
            try (OutputStream out = Files.newOutputStream(file)) {
                book.write(out);
            }
        }
        String page = new PageSession().open(file);
        assertTrue(styleOf(page, "0#0").contains("background-color:#95B3D7"), page);
    }

    /** The width of the image the page draws in a cell (a data bar, colour scale or icon); 0 for none. */
    private static int imageWidth(String page, String id) {
        // From the cell's id a reluctant scan moves forward without crossing a </td> (and, lacking
        // DOTALL, without crossing a line break) to the first img with a pixel width, so an image
        // in a later cell is never credited to this one.
        Matcher image = Pattern.compile("id=\"" + id + "\"[^>]*>(?:(?!</td>).)*?<img [^>]*width:(\\d+)px").matcher(page);
        return image.find() ? Integer.parseInt(image.group(1)) : 0;
    }

    /** The CSS rule of the class the page gives a cell (its id "column#row"). */
    private static String styleOf(String page, String id) {
        // The cell's class is read from the attribute that directly follows its id, then the first
        // rule for that class name is taken up to its closing brace; either lookup failing fails
        // the test.
        Matcher cell = Pattern.compile("id=\"" + id + "\" class=\"([^\"]+)\"").matcher(page);
        assertTrue(cell.find(), page);
        Matcher rule = Pattern.compile("\\." + cell.group(1) + "\\{[^}]*}").matcher(page);
        assertTrue(rule.find(), page);
        return rule.group();
    }
}
