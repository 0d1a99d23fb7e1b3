package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.util.ArrayList;

/**
 * A data source of a chart series (its name, values, categories, bubble sizes, error bar values or a label range)
 * as ChartLayoutBuilder reads it: a formula that refers to cells (Sheet1!$B$2:$B$5, or areas in parentheses split by
 * commas), a text in quotes, or constants in braces; it reads the cells as FormattedSpans.
 */
public class SharedFormula {
    /** The formula (without '='), or null. */
    public String b;
    final EmbeddedContent chart;
    /** The values read last for drawing, or null. */
    private ArrayList cache;
    /** The cells the formula refers to (as d()), or null for a text or constants. */
    public final String reference;

    public SharedFormula(EmbeddedContent chart, String formula) {
        this.chart = chart;
        // A leading '=' is dropped, so "=Sheet1!$B$2:$B$5" is kept as "Sheet1!$B$2:$B$5". A null
        // formula stays null.
        this.b = formula == null || !formula.startsWith("=") ? formula : formula.substring(1);
        // This is fixed at construction. Assigning the public field b later does not update it.
        this.reference = d();
    }

    /** The formula as text (for a series name that is not linked: its text in quotes). */
    public String b() {
        return b;
    }

    /** The formula (as b()), which FormulaCollector reads. */
    public String getFormula() {
        return b;
    }

    /** The chart the formula's sheet names resolve in. */
    public EmbeddedContent getContext() {
        return chart;
    }

    /** The text of a name that is not linked to cells, else the text of the cells read last. */
    public String c() {
        if (b != null && !f()) {
            // Removes the outer quotes and turns doubled quotes into one, so "\"Q1 \"\"East\"\"\""
            // gives Q1 "East". Without a closing quote, only the first character is dropped.
            return b.startsWith("\"") ? b.substring(1, b.length() - (b.endsWith("\"") ? 1 : 0)).replace("\"\"", "\"") : b;
        }
        if (cache == null || cache.isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object span : cache) {
            if (span instanceof FormattedSpan) {
                // The texts of the cells are joined with one space between them.
                text.append(text.length() > 0 ? " " : "").append(((FormattedSpan) span).d());
            }
        }
        return text.toString();
    }

    /** The reference of the formula, or null when it is a text or constants. */
    public String d() {
        return f() ? b : null;
    }

    /** The kind of source: 1 cells, 2 constants, 0 a text (or nothing). */
    public int getSourceType() {
        // Cells are checked first. Only a formula that is not a reference and starts with '{'
        // counts as constants.
        return f() ? 1 : b != null && b.startsWith("{") ? 2 : 0;
    }

    /** Whether the formula refers to cells. */
    public boolean f() {
        // An empty formula is not a reference, so it reads as a text of kind 0.
        return b != null && !b.isEmpty() && !b.startsWith("\"") && !b.startsWith("{");
    }

    /** The values read last for drawing, or null. */
    public ArrayList m() {
        return cache;
    }

    /** Keeps the values read for drawing. */
    public void b(ArrayList values) {
        cache = values;
    }

    /** The first area the formula refers to, or null. */
    public CellArea q() {
        ArrayList<Object[]> areas = areas();
        return areas.isEmpty() ? null : (CellArea) areas.get(0)[1];
    }

    /** Whether the values take several rows and several columns (multi-level categories). */
    public boolean t() {
        CellArea area = q();
        return area != null && area.lastRow > area.firstRow && area.lastColumn > area.firstColumn;
    }

    /** Whether the formula gives no values at all. */
    public boolean u() {
        // A reference whose sheet or cell names do not resolve yields no areas, so it also counts
        // as giving no values.
        return b == null || b.trim().isEmpty() || f() && areas().isEmpty();
    }

    /**
     * Reads the values: the cells of the areas (down the columns of an area taller than wide, else along its rows)
     * or the constants. With titles, a name takes the first cell only, and values skip a first cell holding text.
     *
     * @param numbers whether the values are numbers (a first text cell is then a title)
     * @param titles whether the areas start with a title cell
     * @param multi set to whether an area takes several rows and columns
     * @param name whether the values make a series name
     */
    public ArrayList a(boolean numbers, boolean titles, boolean[] multi, boolean name) {
        ArrayList list = new ArrayList();
        // This is set before the early return. For a text or constants q() is null, so it is
        // false.
        multi[0] = t();
        if (!f()) {
            if (b != null && b.startsWith("{")) {
                // Commas and semicolons both separate items, so "{1,2;3}" gives three values. A
                // missing closing brace is tolerated.
                for (String item : b.substring(1, b.length() - (b.endsWith("}") ? 1 : 0)).split("[,;]")) {
                    list.add(constant(item.trim()));
                }
            } else if (b != null) {
                list.add(constant(b));
            }
            return list;
        }
        for (Object[] area : areas()) {
            list.addAll(read((Worksheet) area[0], (CellArea) area[1], -1));
        }
        if (titles && !list.isEmpty()) {
            if (name) {
                // A series name keeps only the first cell, however large the area.
                list.subList(1, list.size()).clear();
            } else if (numbers && list.size() > 1 && ((FormattedSpan) list.get(0)).g == 5) {
                list.remove(0);
            }
        }
        return list;
    }

    /**
     * Reads category values: a list of values, or for an area of several rows and columns (or when the series take
     * several rows) a list of levels, each the values of one column (or row) of the area.
     *
     * @param values the values of the series the categories label, or null
     * @param multiRows whether the series' values take several rows and columns
     * @param titles whether the area starts with a title cell (skipped when the categories outnumber the values)
     * @param rows set to the number of levels
     * @param duplicates set to whether a value shows twice
     */
    public ArrayList a(ArrayList values, boolean multiRows, boolean titles, int[] rows, boolean[] duplicates) {
        // Set before either return, so a plain list reports one level.
        rows[0] = 1;
        CellArea area = q();
        if (area == null || !t() && !multiRows) {
            boolean[] multi = new boolean[1];
            ArrayList list = a(false, false, multi, false);
            // Categories that outnumber the values lose their first cell as a title. For example,
            // 5 categories against 4 values drop the first.
            if (titles && values != null && list.size() > values.size()) {
                list.remove(0);
            }
            duplicates[0] = hasDuplicates(list);
            return list;
        }
        Worksheet sheet = (Worksheet) areas().get(0)[0];
        // Must match the rule in read(). A square area reads down its columns, and B2:C6 (4 rows
        // vs 1 column span) gives 2 levels, one per column.
        boolean down = area.lastRow - area.firstRow >= area.lastColumn - area.firstColumn;
        int levels = down ? area.lastColumn - area.firstColumn + 1 : area.lastRow - area.firstRow + 1;
        ArrayList result = new ArrayList();
        for (int i = 0; i < levels; i++) {
            ArrayList level = read(sheet, area, i);
            if (titles && values != null && level.size() > values.size()) {
                level.remove(0);
            }
            result.add(level);
        }
        rows[0] = levels;
        // Only the last level, the one next to the values, is checked for repeats.
        duplicates[0] = hasDuplicates((ArrayList) result.get(levels - 1));
        return result;
    }

    private static boolean hasDuplicates(ArrayList list) {
        java.util.HashSet<String> seen = new java.util.HashSet<String>();
        for (Object span : list) {
            // Values are compared by their shown text, so two values that format alike count as
            // duplicates.
            if (!seen.add(((FormattedSpan) span).d())) {
                return true;
            }
        }
        return false;
    }

    /** The areas of the formula, each as its sheet and range. */
    private ArrayList<Object[]> areas() {
        ArrayList<Object[]> result = new ArrayList<Object[]>();
        if (!f()) {
            return result;
        }
        String text = b.trim();
        // Removes the parentheses around several areas, as in
        // "(Sheet1!$A$1:$A$3,Sheet1!$C$1:$C$3)".
        if (text.startsWith("(") && text.endsWith(")")) {
            text = text.substring(1, text.length() - 1);
        }
        // Splits only on commas followed by an even number of single quotes, so a comma inside a
        // quoted sheet name such as 'a,b'!A1 does not split.
        for (String part : text.split(",(?=(?:[^']*'[^']*')*[^']*$)")) {
            // Without '!', bang is -1. The whole part is then the range, on the chart's own sheet.
            int bang = part.lastIndexOf('!');
            Worksheet sheet = chart == null ? null : chart.sheet;
            if (bang > 0 && chart != null && chart.getWorkbook() != null) {
                String sheetName = part.substring(0, bang).trim();
                if (sheetName.startsWith("'")) {
                    // Removes the quotes around the sheet name and turns '' back into '.
                    sheetName = sheetName.substring(1, sheetName.length() - 1).replace("''", "'");
                }
                sheet = chart.getWorkbook().getByName(sheetName);
            }
            // Dropping '$' makes absolute and relative names read alike. A single cell serves as
            // both corners.
            String[] cells = part.substring(bang + 1).replace("$", "").trim().split(":");
            int[] first = cell(cells[0]);
            int[] last = cells.length > 1 ? cell(cells[1]) : first;
            if (sheet != null && first != null && last != null) {
                // Corners are put in order, so $B$5:$B$2 gives the same area as $B$2:$B$5.
                result.add(new Object[] {sheet, CellArea.create(Math.min(first[0], last[0]), Math.min(first[1], last[1]),
                        Math.max(first[0], last[0]), Math.max(first[1], last[1]))});
            }
        }
        return result;
    }

    /** The row and column of an A1 cell name, or null. */
    private static int[] cell(String name) {
        try {
            return CellNameUtil.cellNameToIndex(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The cells of the area in order (down the columns when taller than wide), or of one of its lines (0-based). */
    private ArrayList read(Worksheet sheet, CellArea area, int line) {
        ArrayList list = new ArrayList();
        boolean down = area.lastRow - area.firstRow >= area.lastColumn - area.firstColumn;
        for (int outer = down ? area.firstColumn : area.firstRow; outer <= (down ? area.lastColumn : area.lastRow); outer++) {
            // For a level, only the one column (reading down) or row (reading across) at this
            // offset from the first is read.
            if (line >= 0 && outer != (down ? area.firstColumn : area.firstRow) + line) {
                continue;
            }
            for (int inner = down ? area.firstRow : area.firstColumn; inner <= (down ? area.lastRow : area.lastColumn); inner++) {
                list.add(span(sheet, down ? inner : outer, down ? outer : inner));
            }
        }
        return list;
    }

    /** The value of a cell with its format and text. */
    private FormattedSpan span(Worksheet sheet, int row, int column) {
        SheetCellData cells = sheet.getCells();
        CellItem cell = cells.getCell(row, column);
        FormattedSpan span = new FormattedSpan();
        // A cell in a hidden row or column, which reports 0 pixels, is marked not visible.
        span.visible = cells.getRowPixelHeight(row) != 0 && cells.getColumnPixelWidth(column) != 0;
        Object value = cell == null ? null : cell.getValue();
        if (cell != null) {
            Style style = cell.getStyle();
            span.b = style.getNumber();
            span.c = style.getCustom();
        }
        // A custom format code takes precedence over the built-in format number.
        String code = span.c != null ? span.c : sheet.getWorkbook().getNumberFormat(span.b);
        // This must be set before setValue, which picks kind 1 over 0 for a number from it.
        span.f = DateFormatter.isDateFormat(null, code, value);
        setValue(span, value, cell != null && cell.getType() == 3);
        // Replaces the General text that setValue wrote with the text in the cell's own format and
        // the workbook's date system.
        span.text = ChartNumberFormatter.format(null, value, code, true, sheet.getWorkbook().isDate1904());
        return span;
    }

    /** A constant of a formula: a number, a text in quotes, TRUE or FALSE, or an error. */
    private static FormattedSpan constant(String item) {
        FormattedSpan span = new FormattedSpan();
        Object value = item;
        if (item.startsWith("\"")) {
            // The length check keeps a lone quote from giving substring(1, 0), which would throw.
            value = item.substring(1, item.length() - (item.endsWith("\"") && item.length() > 1 ? 1 : 0)).replace("\"\"", "\"");
        } else if (item.equalsIgnoreCase("TRUE") || item.equalsIgnoreCase("FALSE")) {
            value = Boolean.valueOf(item);
        } else {
            try {
                value = Double.valueOf(item);
            } catch (NumberFormatException e) {
                // A word that is not a number is an error when it starts with '#', else a text.
                setValue(span, item, item.startsWith("#"));
                return span;
            }
        }
        setValue(span, value, false);
        return span;
    }

    private static void setValue(FormattedSpan span, Object value, boolean error) {
        span.a = value;
        span.d = value == null;
        span.e = value == null || "".equals(value);
        // Kinds: 3 nothing, 2 error, 0 number, 1 date number, 4 boolean, 5 anything else (text).
        span.g = value == null ? 3 : error ? 2 : value instanceof Double ? (span.f ? 1 : 0) : value instanceof Boolean ? 4 : 5;
        // Constants have no cell format, so they show in General with the 1900 date system.
        span.text = value == null ? "" : ChartNumberFormatter.format(null, value, "General", true, false);
    }

    /** The absolute A1 reference of an area ($B$2:$B$5). */
    static String area(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return cellName(firstRow, firstColumn) + ":" + cellName(lastRow, lastColumn);
    }

    private static String cellName(int row, int column) {
        // Rows are 0-based, so row index 1 is written as row 2.
        return "$" + CellNameUtil.columnIndexToName(column) + "$" + (row + 1);
    }

    /** The values as getSpans reads them (see a(boolean, boolean, boolean[], boolean)). */
    public ArrayList getSpans(boolean numbers, boolean titles, boolean[] multi, boolean name) {
        return a(numbers, titles, multi, name);
    }

    /** The text of the value at the index (a point's), or null when there are fewer values. */
    public String getText(int index) {
        // Reads the values again on every call, without titles, so the index counts from the first
        // cell.
        ArrayList values = a(false, false, new boolean[1], false);
        return index >= 0 && index < values.size() ? getSpanText((FormattedSpan) values.get(index)) : null;
    }

    /** The text a value of the source shows. */
    public String getSpanText(FormattedSpan span) {
        return span.d();
    }
}
