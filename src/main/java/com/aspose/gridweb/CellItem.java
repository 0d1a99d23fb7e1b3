package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A cell as the cell collection, the renderers and the control edit it: a {@link RowCell} with the copy and
 * move operations, raw values, text runs and the style lookups the row renderer and the auto-fit use.
 */
public class CellItem extends RowCell {
    /** The record the cell was read into (the same as {@link #value}). */
    final ArgInfo data;
    final SheetData sheet;
    final SheetData sheetData;
    PivotItem pivotMarker;

    public CellItem(Row row, int position) {
        super(row, position);
        // The same object as the record the superclass constructor set.
        this.data = value;
        this.sheet = row.sheet;
        this.sheetData = row.sheet;
    }

    /** A cell whose record the row renderer read into a conditional-format value. */
    public CellItem(Row row, int position, CfValue read, boolean shared) {
        super(row, position, toRecord(read), true);
        this.data = value;
        this.sheet = row.sheet;
        this.sheetData = row.sheet;
    }

    private static ArgInfo toRecord(CfValue read) {
        ArgInfo record = new ArgInfo();
        record.column = (short) read.index;
        record.style = read.style;
        record.styleIndex = read.style;
        record.type = read.type;
        record.value = read.value;
        return record;
    }

    @Override
    public Style getStyle() {
        return sheet.getWorkbook().getStyle(resolveStyleIndex());
    }

    /** The cell's name in A1 notation. */
    public String getName() {
        return CellNameUtil.cellIndexToName(getRow(), column);
    }

    /** The index of the cell's sheet. */
    public int getSheet() {
        return owner.getIndex();
    }

    public boolean hasFormat() {
        return value.style > -1;
    }

    /** The horizontal (bits 0-1) and vertical (bits 2-3) alignment of the cell's own style; -1 without one. */
    public int getAlignmentFlags() {
        if (!hasFormat()) {
            return -1;
        }
        XfStyle s = getStyle();
        // Only the low two bits of each are kept. For example, horizontal 2 and vertical 1 give 2
        // | 1 << 2 = 6.
        return (s.getHorizontalAlignment() & 3) | (s.getVerticalAlignment() & 3) << 2;
    }

    /** The stored value (a string as its shared-string entry, a formula as its binary value). */
    public Object getRawValue() {
        return value.value;
    }

    public Object getStoredValue() {
        return getRawValue();
    }

    /** Stores a value as it is: number, boolean, string entry or text, binary value, or null for blank. */
    public void setRawValue(Object raw) {
        // Type codes: 0 blank, 1 number, 2 boolean, 3 error, 4 text.
        if (raw == null) {
            store(0, null);
        } else if (raw instanceof BinaryValue) {
            setValue((BinaryValue) raw);
        } else if (raw instanceof FormulaValue || raw instanceof String) {
            store(4, raw);
        } else if (raw instanceof Boolean) {
            store(2, raw);
        } else if (raw instanceof Byte) {
            store(3, raw);
        } else if (raw instanceof Number) {
            store(1, ((Number) raw).doubleValue());
        } else {
            store(4, raw.toString());
        }
    }

    public void setStringValue(String text) {
        putValue(text);
    }

    /** Sets a value from text; with convert, numbers, TRUE/FALSE and error texts become such values. */
    public void putValue(String text, boolean convert) {
        // Null or empty text blanks the cell whether or not convert is set.
        if (text == null || text.isEmpty()) {
            store(0, null);
            return;
        }
        if (convert) {
            String t = text.trim();
            if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE")) {
                // Boolean.valueOf ignores case, so "true" stores TRUE.
                store(2, Boolean.valueOf(t));
                return;
            }
            // The error text must match exactly after trimming; ERROR_CODES is read at the same
            // index.
            int error = Arrays.asList(Formula.ERROR_TEXTS).indexOf(t);
            if (error >= 0) {
                store(3, Formula.ERROR_CODES[error]);
                return;
            }
            try {
                boolean percent = t.endsWith("%");
                // Commas are dropped and a trailing % divides by 100: "1,250" gives 1250 and
                // "12.5%" gives 0.125.
                double d = Double.parseDouble((percent ? t.substring(0, t.length() - 1) : t).replace(",", ""));
                store(1, percent ? d / 100 : d);
                return;
            } catch (NumberFormatException e) {
                // not a number: kept as text
            }
        }
        // The original text is stored untrimmed.
        store(4, text);
    }

    /** The cell's value when it was edited since its state was last cleared, else null. */
    public Object getChange() {
        RowData d = data();
        // A cell without a position is never tracked and gives null.
        return position >= 0 && d.getStateAt(position) != 0 ? getValue() : null;
    }

    /** Forgets that the cell was edited: getChange() is null until its value is stored again. */
    public void clearChange() {
        if (position >= 0) {
            ((CellTableRow) data()).setStateAt(position, 0);
        }
    }

    /** The merged area the cell belongs to, or null when it is not merged. */
    public PageInfo getSelectionArea() {
        for (CellArea r : sheet.mergedRegions) {
            if (r.contains(getRow(), column)) {
                return new PageInfo(CellRange.of(r.firstRow, r.firstColumn, r.lastRow, r.lastColumn), sheet);
            }
        }
        return null;
    }

    /**
     * The pivot item whose group of rows the cell heads in a pivot table's row area (a pivot layout marks it);
     * null for other cells.
     */
    public PivotItem getPivotMarker() {
        return pivotMarker;
    }

    @Override
    void store(int type, Object v) {
        // Every store marks the cell as changed, which getChange reads and clearChange resets.
        super.store(type, v);
        RowData d = data();
        if (position >= 0) {
            ((CellTableRow) d).setStateAt(position, 1);
        }
    }

    /** Sets a formula from its text ("=SUM(A1:A3)"); the text must compile in the cell's sheet. */
    public void setFormula(String formula) {
        FormulaParser parser = new FormulaParser(owner, 1, false);
        // A leading "=" is optional.
        byte[] tokens = parser.parse(formula.startsWith("=") ? formula.substring(1) : formula);
        if (tokens == null) {
            // The cell stays as it was when the text does not compile.
            throw new CellOperationException(6, parser.getError());
        }
        BinaryValue value = new BinaryValue(getRow(), column);
        value.formula = tokens;
        setValue(value);
    }

    /** A key of a cell (kind, row, column) for maps of moved objects. */
    public static long makeKey(int kind, int row, int column) {
        // The column takes the low 14 bits and the row bits 14-33, with the kind above. For
        // example, kind 1, row 2, column 3 gives 2^34 + 32771.
        return (long) kind << 34 | (long) row << 14 | column;
    }

    /** The formula tokens, or null. */
    public byte[] getFormulaTokens() {
        BinaryValue b = getFormulaValue();
        return b == null ? null : b.formula;
    }

    /** Sets this cell from a record: 2 its style, 4 its value; keepStyle leaves the style when the record
     * has none. */
    public void copyFrom(ArgInfo record, int mask, boolean keepStyle) {
        // With keepStyle, a record without a style drops bit 2, so the cell keeps its own style.
        int m = keepStyle && record.style < 0 ? mask & ~2 : mask;
        if ((m & 4) != 0) {
            Object v = record.value;
            // A text value held as a formula value is stored as its text.
            if (record.type == 4 && v instanceof FormulaValue) {
                v = ((FormulaValue) v).text;
            }
            store(record.type, v);
        }
        if ((m & 2) != 0) {
            setStyleIndex(record.style);
        }
    }

    /** Copies value and style of another cell (in the same or another workbook). */
    public void copy(CellItem source, CopyOptions options) {
        source.refresh();
        // Within one workbook the style index is shared, even -1. Across workbooks the style is
        // copied only when the source has its own, otherwise the target's stays.
        if (source.sheet.getWorkbook() == sheet.getWorkbook()) {
            setStyleIndex(source.getStyleIndex());
        } else if (source.hasFormat()) {
            setStyle(source.getStyle());
        }
        Object v = source.getRawValue();
        if (source.getType() == 5) {
            BinaryValue b = (BinaryValue) v;
            // With formula copying off, a formula cell copies only its value.
            if (b.isFormula() && !options.copyFormulas()) {
                setRawValue(b.value);
                return;
            }
            setValue(b);
            return;
        }
        // The style is already handled above, so only the value (mask 4) is copied.
        copyFrom(source.value, 4, true);
    }

    public void copyAll(CellItem source, CopyOptions options) {
        copy(source, options);
    }

    /** Copies another cell here, moving its formula's relative references by the distance moved. */
    public void move(CellItem source, int rows, CopyOptions options) {
        copy(source, options);
        byte[] tokens = getFormulaTokens();
        // References shift by the row and column distance between the cells.
        if (tokens != null) {
            FormulaShifter.shift(sheet.sheet, true, 0, getRow() - source.getRow(), 0, 0, 0,
                    column - source.getColumn(), 0, 0, -1, -1, tokens);
        }
    }

    /** The text runs of the cell's display text, in its style's font (a rich text value's own runs). */
    public ArrayList getRuns() {
        return collectRuns(null, getStyle());
    }

    /** The text runs of the cell's display text in a style's font; the paint list is the caller's layout
     * context and is not needed. */
    public ArrayList collectRuns(PaintList paints, Style style) {
        ArrayList characters = getCharacters();
        // Rich text runs are returned as they are, without the style's font.
        if (characters != null) {
            return characters;
        }
        ArrayList runs = new ArrayList();
        TextRun run = new TextRun();
        run.text = formatValue(getValue(), paints, style, owner, false);
        run.font = style.getFont();
        runs.add(run);
        return runs;
    }

    /** Whether a record holds no value and no style but the one its row or column gives anyway. */
    public static boolean isEmpty(ArgInfo record, int rowStyle, RecordBuffer columnStyles) {
        if (record.type != 0) {
            return false;
        }
        int style = record.style;
        // A blank record counts as empty with no style, or with the row's style, or the column's
        // when the row has none (-1).
        return style < 0 || style == (rowStyle > -1 ? rowStyle : columnStyles.getStyle(record.column));
    }

    /** The style a cell record is shown with, given its row's style code (-1: the column's style). */
    public static Style getStyle(SheetCellData sheet, int rowCode, ArgInfo record) {
        int style = record.style > -1 ? record.style : getStyleIndex(sheet, rowCode, record.column);
        return sheet.getWorkbook().getStyle(style);
    }

    /** The style index of a cell without a style of its own: its row's, else its column's. */
    public static int getStyleIndex(SheetCellData sheet, int rowCode, int column) {
        return rowCode > -1 ? rowCode : sheet.getColumnStyle(column);
    }

    public static int resolveStyleIndex(SheetData sheet, int rowStyle, CfValue cell) {
        return cell.style > -1 ? cell.style : resolveColumnStyleIndex(sheet, rowStyle, cell.index);
    }

    public static int resolveColumnStyleIndex(SheetData sheet, int rowStyle, int column) {
        return rowStyle > -1 ? rowStyle : sheet.getColumnStyle(column);
    }

    /** The address of a cell in a workbook: the sheet index above the cell's key. */
    public static long makeAddress(Object book, int sheet, int index) {
        // The index is masked so a negative one does not spill into the sheet bits. For example,
        // sheet 1, index 5 gives 4294967301.
        return (long) sheet << 32 | index & 0xFFFFFFFFL;
    }

    /** Formats a value (a shared-string key is read from the strings given) with a style's number format. */
    public static String formatValue(Object value, Object strings, XfStyle style, SheetCellData sheet) {
        Object v = value;
        // An Integer with a string list is a shared-string key; a missing entry shows as "".
        if (v instanceof Integer && strings instanceof ColumnList) {
            FormulaValue entry = ((ColumnList) strings).get((Integer) v);
            v = entry == null ? "" : entry.text;
        } else if (v instanceof FormulaValue) {
            v = ((FormulaValue) v).text;
        }
        return RowCell.formatValue(v, null, style, sheet.sheet, false);
    }

    /** The lines of a multi-line text from its line {@code line} (1 the first) on, or only its last line when last. */
    public static String toDisplayText(String text, int line, boolean last) {
        String[] lines = text.split("\r\n|\n|\r", -1);
        if (last) {
            // When the text ends with a line break, the last line is "".
            return lines[lines.length - 1];
        }
        return line > lines.length ? "" : String.join("\n", java.util.Arrays.copyOfRange(lines, Math.max(line, 1) - 1, lines.length));
    }

    /** Gathers the formatting of the cell the request holds into its style (the request's caching makes
     * cells of a row that share a style reuse it). */
    public static void applyFormatting(CopyRequest request, boolean reuse) {
        request.apply(reuse);
    }
}
