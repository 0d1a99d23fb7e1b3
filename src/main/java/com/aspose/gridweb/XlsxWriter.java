package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCol;

/**
 * Writes a workbook as an Excel 2007 workbook (.xlsx) through POI's XSSF: its sheets with their cell values,
 * formulas and formats, merged areas, column widths, row heights, hidden and grouped rows and columns, frozen
 * panes, protection and autofilter.
 */
final class XlsxWriter extends DocumentWriter {
    /** Excel's alignment codes in the order of POI's HorizontalAlignment and VerticalAlignment. */
    private static final int[] HORIZONTAL = { 5, 7, 1, 8, 4, 6, 2, 3 };
    private static final int[] VERTICAL = { 9, 1, 0, 6, 3 };
    /** The border flags of a style (top, bottom, left, right), their border types and POI's sides. */
    private static final int[] BORDER_FLAGS = { 4, 5, 2, 3 };
    private static final int[] BORDER_TYPES = { 4, 8, 1, 2 };
    private static final XSSFCellBorder.BorderSide[] SIDES = { XSSFCellBorder.BorderSide.TOP,
        XSSFCellBorder.BorderSide.BOTTOM, XSSFCellBorder.BorderSide.LEFT, XSSFCellBorder.BorderSide.RIGHT };

    private final SpreadsheetDocument document;
    private final XSSFWorkbook book = new XSSFWorkbook();
    /** The cell styles of the file by the engine's style index. */
    private final HashMap<Integer, XSSFCellStyle> styles = new HashMap<>();

    XlsxWriter(SpreadsheetDocument document) {
        this.document = document;
    }

    @Override
    void write(Stream stream) throws Exception {
        FontTable sheets = document.getSheets();
        // the file's default font is the workbook's
        FontInfo standard = sheets.getDefaultStyle().getFont();
        book.getFontAt(0).setFontName(standard.getName());
        book.getFontAt(0).setFontHeightInPoints((short) standard.getSize());
        for (int i = 0; i < sheets.getCount(); i++) {
            book.createSheet(sheets.get(i).getName());
            book.setSheetHidden(i, !sheets.get(i).isVisible());
        }
        for (int i = 0; i < sheets.getCount(); i++) {
            writeSheet(sheets.get(i), book.getSheetAt(i));
        }
        if (sheets.getCount() > 0) {
            book.setActiveSheet(sheets.getActiveIndex());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        book.write(bytes);
        stream.write(bytes.toByteArray(), 0, bytes.size());
        stream.flush();
    }

    private void writeSheet(Worksheet sheet, XSSFSheet target) {
        Worksheet2 cells = sheet.getCells();
        for (int r = 0; r <= cells.getMaxRowIndex(); r++) {
            Row row = cells.getRowIfExists(r);
            if (row == null) {
                continue;
            }
            XSSFRow targetRow = target.createRow(r);
            if (row.isHidden()) {
                targetRow.setZeroHeight(true);
            } else if (cells.getRowHeightPoints(r) != cells.getStandardHeight()) {
                targetRow.setHeightInPoints((float) cells.getRowHeightPoints(r));
            }
            if (row.getOutlineLevel() > 0) {
                targetRow.getCTRow().setOutlineLevel(row.getOutlineLevel());
            }
            if (row.isCollapsed()) {
                targetRow.getCTRow().setCollapsed(true);
            }
            for (CellItem cell : row) {
                XSSFCell targetCell = targetRow.createCell(cell.getColumn());
                put(targetCell, cell);
                int style = cell.resolveStyleIndex();
                if (style > -1 && style != StyleTable.DEFAULT_INDEX) {
                    targetCell.setCellStyle(style(style, sheet));
                }
            }
        }
        for (CellRange2 area : cells.autoFilter) {
            target.addMergedRegion(new CellRangeAddress(area.firstRow, area.lastRow, area.firstColumn, area.lastColumn));
        }
        target.setDefaultRowHeightInPoints((float) cells.getStandardHeight());
        double standardWidth = cells.getColumnWidthRaw();
        target.setDefaultColumnWidth((int) Math.round(standardWidth));
        for (int c = 0; c < cells.getColumnStore().size(); c++) {
            ColumnData column = cells.getColumnStore().get(c);
            int index = column.getColumn();
            if (column.isHidden()) {
                target.setColumnHidden(index, true);
            } else if (cells.getColumnWidthDisplay(index) != standardWidth) {
                target.setColumnWidth(index, (int) Math.round(cells.getColumnWidthDisplay(index) * 256));
            }
            if (column.getOutlineLevel() > 0) {
                // setting the hidden flag makes the column's record
                target.getColumnHelper().setColHidden(index, column.isHidden());
                CTCol col = target.getColumnHelper().getColumn(index, false);
                col.setOutlineLevel(column.getOutlineLevel());
                col.setCollapsed(column.isCollapsed());
            }
        }
        target.setRowSumsBelow(sheet.getOutline().summaryRowBelow);
        target.setRowSumsRight(sheet.getOutline().summaryColumnRight);
        int[] panes = sheet.getFreezedPanes();
        if (panes != null) {
            target.createFreezePane(panes[3], panes[2], panes[1], panes[0]);
        }
        if (sheet.isProtected()) {
            target.enableLocking();
        }
        if (sheet.hasAutoFilter()) {
            CellRange range = sheet.getAutoFilter().getRange();
            target.setAutoFilter(new CellRangeAddress(range.startRow, range.endRow, range.startColumn, range.endColumn));
        }
    }

    /** A cell's formula where POI's parser reads it, and its value (for a formula, the cached result). */
    private static void put(XSSFCell target, CellItem cell) {
        String formula = cell.getFormula();
        if (formula != null) {
            try {
                target.setCellFormula(formula.substring(1));
            } catch (RuntimeException e) {
                // a formula POI does not parse is saved as its value
            }
        }
        Object value = cell.getValue();
        if (value instanceof Number) {
            target.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            target.setCellValue((Boolean) value);
        } else if (value != null && (cell.getType() == 3 || formula != null) && Cell4.isErrorText(value.toString())) {
            target.setCellErrorValue(FormulaError.forString(value.toString()));
        } else if (value != null) {
            target.setCellValue(value.toString());
        }
    }

    /** The file's cell style of an engine style: number format, font, solid fill, borders, alignment, protection. */
    private XSSFCellStyle style(int index, Worksheet sheet) {
        XSSFCellStyle target = styles.get(index);
        if (target != null) {
            return target;
        }
        CellStyle3 style = document.getSheets().getStyle(index);
        target = book.createCellStyle();
        String format = Cell4.formatCode(style, sheet);
        if (format != null) {
            target.setDataFormat(book.createDataFormat().getFormat(format));
        }
        FontInfo source = style.getFont();
        XSSFFont font = book.createFont();
        font.setFontName(source.getName());
        font.setFontHeight(source.getSize());
        font.setBold(source.isBold());
        font.setItalic(source.isItalic());
        font.setStrikeout(source.isStrikeout());
        font.setUnderline((byte) source.getUnderline());
        font.setColor(color(source.getColor()));
        target.setFont(font);
        if (style.getPattern() == 1) {
            target.setFillForegroundColor(color(style.getBackgroundColor()));
            target.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        for (int i = 0; i < BORDER_FLAGS.length; i++) {
            if (style.hasBorder(BORDER_FLAGS[i])) {
                BorderSide side = style.getBorders().getBorder(BORDER_TYPES[i]);
                target.setBorderColor(SIDES[i], color(side.getColor()));
                BorderStyle line = BorderStyle.valueOf((short) side.getLineStyle());
                switch (i) {
                    case 0:
                        target.setBorderTop(line);
                        break;
                    case 1:
                        target.setBorderBottom(line);
                        break;
                    case 2:
                        target.setBorderLeft(line);
                        break;
                    default:
                        target.setBorderRight(line);
                        break;
                }
            }
        }
        for (int i = 0; i < HORIZONTAL.length; i++) {
            if (HORIZONTAL[i] == style.getHorizontalAlignment()) {
                target.setAlignment(HorizontalAlignment.values()[i]);
            }
        }
        for (int i = 0; i < VERTICAL.length; i++) {
            if (VERTICAL[i] == style.getVerticalAlignment()) {
                target.setVerticalAlignment(VerticalAlignment.values()[i]);
            }
        }
        target.setWrapText(style.isWrapText());
        target.setLocked(style.isLocked());
        target.setHidden(style.isHidden());
        styles.put(index, target);
        return target;
    }

    private static XSSFColor color(Color color) {
        return new XSSFColor(new byte[] { (byte) 0xFF, (byte) color.getR(), (byte) color.getG(), (byte) color.getB() });
    }

    @Override
    void close() throws Exception {
        book.close();
    }
}
