package com.aspose.gridweb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelLoaderTest {
    @TempDir
    Path dir;

    /** The same workbook written by POI as an .xls and as an .xlsx; each page is checked by the check. */
    private void forBothFormats(Consumer<Workbook> content, Check check) throws Exception {
        for (Workbook book : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
            content.accept(book);
            Path file = dir.resolve(book instanceof HSSFWorkbook ? "book.xls" : "book.xlsx");
            try (OutputStream out = Files.newOutputStream(file)) {
                book.write(out);
            }
            PageSession browser = new PageSession();
            check.check(browser.open(file), browser);
        }
    }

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
            style.setDataFormat(book.createDataFormat().getFormat("0.00 \"kg\""));
            sheet.createRow(0).createCell(0).setCellValue(12.5);
            sheet.getRow(0).getCell(0).setCellStyle(style);
            CellStyle date = book.createCellStyle();
            date.setDataFormat((short) 14);
            sheet.getRow(0).createCell(1).setCellValue(1);
            sheet.getRow(0).getCell(1).setCellStyle(date);
            if (book instanceof HSSFWorkbook) {
                ((DateWindow1904Record) ((HSSFWorkbook) book).getInternalWorkbook()
                        .findFirstRecordBySid(DateWindow1904Record.sid)).setWindowing((short) 1);
            } else {
                ((XSSFWorkbook) book).getCTWorkbook().getWorkbookPr().setDate1904(true);
            }
        }, (page, browser) -> {
            assertTrue(page.contains(">12.50 kg</span>") && page.contains(">1/2/1904</span>"), page);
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
            sheet.setRowSumsBelow(true);
            sheet.groupRow(2, 3);
            sheet.setRowGroupCollapsed(2, true);
            sheet.groupColumn(1, 1);
            sheet.setColumnHidden(3, true);
            sheet.createFreezePane(1, 1);
            CellStyle open = book.createCellStyle();
            open.setLocked(false);
            sheet.getRow(5).getCell(2).setCellStyle(open);
            sheet.protectSheet("pw");
        }, (page, browser) -> {
            assertTrue(page.contains("freeze=\"1\"") && page.contains("freezerow=\"1\"")
                    && page.contains("freezecol=\"1\""), page);
            assertTrue(page.contains("grp_upper_row=\"2,\"") && page.contains("grp_collapse_row=\"1,\"")
                    && page.contains("grp_hidden_start_row=\"2,\"") && page.contains("grp_upper_col=\"1,\""), page);
            assertTrue(page.matches("(?s).*id=\"!3C\"[^>]*width:0pt.*"), page);
            assertTrue(page.matches("(?s).*id=\"0#5\"[^>]*protected=\"1\".*")
                    && page.matches("(?s).*id=\"2#5\" class=\"[^\"]*\">.*"), page);
        });
    }

    /** The CSS rule of the class the page gives a cell (its id "column#row"). */
    private static String styleOf(String page, String id) {
        Matcher cell = Pattern.compile("id=\"" + id + "\" class=\"([^\"]+)\"").matcher(page);
        assertTrue(cell.find(), page);
        Matcher rule = Pattern.compile("\\." + cell.group(1) + "\\{[^}]*}").matcher(page);
        assertTrue(rule.find(), page);
        return rule.group();
    }
}
