package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.aspose.gridweb.internal.util.CellNameUtil;

/**
 * A data validation of grid cells, over the worksheet's validation: the cells it covers, its type (Excel's
 * 0 to 7: any value, whole number, decimal, list, date, time, text length, custom), the values of a list,
 * and the server-side check the page may give it.
 */
public class GridValidation {
    /**
     * Group 1 is a quoted sheet name (with '' for an apostrophe) and group 2 a bare one. Groups 3
     * and 5 hold the '$' before the first column and row, 4 the column letters and 6 the row
     * number. Groups 7 to 10 do the same for the second corner.
     */
    private static final Pattern RANGE = Pattern.compile(
        "=?(?:(?:'((?:[^']|'')+)'|([^!'=]+))!)?(\\$?)([A-Za-z]{1,3})(\\$?)(\\d+)(?::(\\$?)([A-Za-z]{1,3})(\\$?)(\\d+))?");
    /**
     * A private-use character. The mask and unmask round trip holds only for text that has none of
     * its own.
     */
    private static final char MASK = '\uE000';

    /**
     * A check of values the server makes for the cells of a validation: returns the message to show, or
     * "" when the value is good.
     */
    public interface ServerValidator {
        String validate(GridWorksheet sheet, int row, int column, String value);
    }

    /**
     * The server-side check of the validation, set by the page; null when there is none.
     */
    public ServerValidator ServerValidation;

    final DataValidation validation;

    GridValidation(DataValidation validation) {
        this.validation = validation;
    }

    /**
     * The areas of cells the validation covers (GridCellArea).
     */
    public ArrayList getAreaList() {
        ArrayList<GridCellArea> list = new ArrayList<GridCellArea>();
        for (CellRange range : validation.ranges) {
            GridCellArea area = new GridCellArea();
            area.StartRow = range.startRow;
            area.EndRow = range.endRow;
            area.StartColumn = range.startColumn;
            area.EndColumn = range.endColumn;
            list.add(area);
        }
        return list;
    }

    boolean covers(int row, int column) {
        for (CellRange range : validation.ranges) {
            if (range.containsRow(row) && range.containsColumn(column)) {
                return true;
            }
        }
        return false;
    }

    public int getValidationType() {
        return validation.getType();
    }

    /**
     * The values a list validation offers a cell, one a line: the list's own values, or the texts of the
     * cells its reference names (a reference without '$' moves with the cell, as in Excel).
     */
    public String getValidationValue(Worksheet sheet, int row, int column) {
        String source = validation.getFormula1() == null ? "" : validation.getFormula1().trim();
        // ="Yes,No" becomes Yes,No. It no longer starts with '=', so it is split at the commas
        // into "Yes\nNo".
        if (source.matches("=\".*\"")) {
            // a list of its own values is one text constant
            source = source.substring(2, source.length() - 1).replace("\"\"", "\"");
        }
        Matcher m = RANGE.matcher(source);
        // Anything other than a plain reference is returned as it stands: a formula without its
        // '=' as one line, or a bare list split at its commas.
        if (!source.startsWith("=") || !m.matches()) {
            return String.join("\n", source.startsWith("=") ? new String[] { source.substring(1) } : source.split(","));
        }
        String sheetName = m.group(1) != null ? m.group(1).replace("''", "'") : m.group(2);
        // A sheet name that no sheet has gives an empty list.
        Worksheet target = sheetName == null ? sheet : sheet.workbook.getByName(sheetName.trim());
        if (target == null) {
            return "";
        }
        // Anchored at row index 2 and asked for row 5, the shift is 3, so A1:A3 reads A4:A6 while
        // $A$1:$A$3 stays put. Row numbers become indexes by subtracting 1.
        int rowShift = row - validation.getRow();
        int columnShift = column - validation.getColumn();
        int firstColumn = position(m.group(3), CellNameUtil.columnNameToIndex(m.group(4)), columnShift);
        int firstRow = position(m.group(5), Integer.parseInt(m.group(6)) - 1, rowShift);
        int lastColumn = m.group(8) == null ? firstColumn : position(m.group(7), CellNameUtil.columnNameToIndex(m.group(8)), columnShift);
        int lastRow = m.group(10) == null ? firstRow : position(m.group(9), Integer.parseInt(m.group(10)) - 1, rowShift);
        StringBuilder sb = new StringBuilder();
        for (int r = firstRow; r <= lastRow; r++) {
            for (int c = firstColumn; c <= lastColumn; c++) {
                RowCell cell = target.getCells().getCellIfExists(r, c);
                // A missing cell adds an empty line, so there is always one line per cell of the
                // area.
                sb.append(sb.length() > 0 ? "\n" : "").append(cell == null ? "" : cell.getStringValue());
            }
        }
        return sb.toString();
    }

    private static int position(String dollar, int index, int shift) {
        // An empty group means no '$', so the index moves with the cell.
        return dollar.length() > 0 ? index : index + shift;
    }

    /**
     * Hides the apostrophes of a text from HTML encoding, so that menu texts keep them as they are.
     */
    public static String maskText(String text) {
        return text == null ? null : text.replace('\'', MASK);
    }

    public static String unmaskText(String text) {
        return text == null ? null : text.replace(MASK, '\'');
    }
}
