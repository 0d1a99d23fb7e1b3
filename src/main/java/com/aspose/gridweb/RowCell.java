package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A cell of a sheet: a view of the cell record at a position of a row, with its value (read into
 * {@link #value}), its style and its formula, and the edits on them.
 */
public class RowCell extends CellView {
    final Row row;
    int position;
    final int column;
    /** The cell's record as read (column, style, type and value); content is the same record. */
    final ArgInfo value;
    final ArgInfo content;

    public RowCell(Row row, int position) {
        // The record is read into a new ArgInfo, so it is owned.
        this(row, position, row.data.readValue(position, new ArgInfo(), 7), true);
    }

    /** A cell whose record has been read already; unless owned, the record is copied. */
    public RowCell(Row row, int position, ArgInfo record, boolean owned) {
        this.row = row;
        this.position = position;
        // A record that is not owned is copied, so edits here do not change the caller's record.
        this.value = owned ? record : new ArgInfo(record);
        this.content = this.value;
        this.column = this.value.column;
        this.owner = row.sheet.sheet;
    }

    RowData data() {
        row.prepare();
        RowData d = row.data;
        // Inserts and removals shift positions, so the cell is found again by its column from the
        // old position; the result is negative when the cell is gone.
        if (position >= d.getCount() || d.getColumn(position) != column) {
            position = d.indexOf(column, position);
        }
        return d;
    }

    /** Reads the cell's record again. */
    public void refresh() {
        RowData d = data();
        if (position >= 0) {
            d.readValue(position, value, 7);
        }
    }

    /** Stores the record back into the row after it was read elsewhere (with a changed value). */
    public void rebuild() {
        RowData d = data();
        if (position >= 0) {
            d.setValue(position, value, 6);
            row.sheet.clearCache();
        }
    }

    public int getRow() {
        return row.getIndex();
    }

    @Override
    public int getColumn() {
        return column;
    }

    public Worksheet getParent() {
        return owner;
    }

    public int getType() {
        return value.type;
    }

    @Override
    public int getKind() {
        return value.type;
    }

    public int getValueType() {
        return value.type;
    }

    public boolean isBlank() {
        return value.type == 0;
    }

    @Override
    public int getStyleIndex() {
        return value.style;
    }

    public void setStyleIndex(int styleIndex) {
        RowData d = data();
        value.style = styleIndex;
        // Both style fields are kept equal.
        value.styleIndex = styleIndex;
        d.setValue(position, value, 2);
    }

    public int getTypeCode() {
        return getStyleIndex();
    }

    public void setTypeCode(int styleIndex) {
        setStyleIndex(styleIndex);
    }

    /** The style index the cell is shown with: its own, else its row's, else its column's. */
    int resolveStyleIndex() {
        // Own style first, then the row's, then the column's.
        if (value.style > -1) {
            return value.style;
        }
        int rowStyle = row.getStyleIndex();
        return rowStyle > -1 ? rowStyle : row.sheet.getColumnStyle(column);
    }

    @Override
    public int getRowSpan() {
        return resolveStyleIndex();
    }

    /** The style index the cell is laid out with. */
    public int getLength() {
        return resolveStyleIndex();
    }

    @Override
    public XfStyle getStyle() {
        return row.sheet.getWorkbook().getStyle(resolveStyleIndex());
    }

    /** A copy of the cell's style to change and set back with {@link #setStyle}. */
    public XfStyle getStyleForUpdate() {
        // The copy keeps edits off the style the workbook shares with other cells.
        Style copy = new Style(row.sheet.getWorkbook());
        copy.copyFrom(getStyle());
        return copy;
    }

    public void setStyle(XfStyle style) {
        setStyleIndex(row.sheet.getWorkbook().add(style));
    }

    /** Sets the style; with keepFormat the cell's number format stays. */
    public void applyStyle(XfStyle style, boolean keepFormat) {
        if (keepFormat) {
            XfStyle current = getStyle();
            XfStyle copy = new Style(row.sheet.getWorkbook());
            copy.copyFrom(style);
            // Both the built-in index and the custom code are kept, since a custom code wins over
            // the index.
            copy.setNumberFormatIndex(current.getNumberFormat());
            copy.setCustomFormat(current.getCustomFormat());
            setStyle(copy);
        } else {
            setStyle(style);
        }
    }

    /** The style and text the cell is shown with, and its conditional formats. */
    public CellStyleInfo getStyleInfo() {
        ConditionalFormatData conditional = new ConditionalFormatData(row.sheet.sheet.getCells());
        conditional.setCell(this);
        conditional.argInfo = conditional.cells.getValueStore().values.find(getRow(), new ArgInfo(getColumn()), 4);
        applyConditionalFormatting(conditional, true);
        return new CellStyleInfo(getDisplayString(), conditional.style, conditional);
    }

    /** Computes a cell's conditional formats: the style it ends with, the visual renderers, and whether its own
     * style applies as it is (no rule gave it another). copyStyle keeps the cell's own style unchanged. */
    public static void applyConditionalFormatting(ConditionalFormatData data, boolean copyStyle) {
        if (data.style == null) {
            // With no style given, the cell's style is used, or the column's when there is no
            // cell.
            data.style = data.cell != null ? data.cell.getStyle()
                    : data.cells.getWorkbook().getStyle(data.cells.getColumnStyle(data.column));
        }
        data.copyStyle = copyStyle;
        FormatResult result = ConditionalStyleMerger.resolve(data);
        data.style = result.resultStyle;
        if (result.visualStyles != null) {
            data.renderers.putAll(result.visualStyles);
        }
        // True only when no rule gave the cell a conditional style.
        data.applied = result.conditionalStyle == null;
    }

    /** The style a cell record of a row is shown with. */
    public static XfStyle getStyleOf(SheetData sheet, RowData row, int position) {
        int style = row.readValue(position, new ArgInfo(), 2).style;
        if (style < 0) {
            // Same fallback as resolveStyleIndex, read from a record.
            style = Row.hasRowStyle(row) ? row.getRowStyle() : sheet.getColumnStyle(row.getColumn(position));
        }
        return sheet.getWorkbook().getStyle(style);
    }

    private BinaryValue binary() {
        return value.type == 5 ? (BinaryValue) value.value : null;
    }

    public boolean isFormula() {
        BinaryValue b = binary();
        return b != null && b.isFormula();
    }

    public boolean hasFormula() {
        return isFormula();
    }

    public boolean isArrayFormula() {
        BinaryValue b = binary();
        return b != null && b.isFormula() && b.isArrayFormula();
    }

    public BinaryValue getFormulaValue() {
        return binary();
    }

    /** The formula in A1 notation with its leading "=", or null when the cell has none. */
    public String getFormula() {
        BinaryValue b = binary();
        if (b == null || !b.isFormula() || b.formula == null) {
            return null;
        }
        // The first 4 bytes of the formula hold the length of the tokens that follow.
        return new FormulaTextWriter(owner, 0).parseToString(b.formula, 4, BitConverter.readInt32(b.formula, 0));
    }

    /** Sets a binary value or formula. */
    public void setValue(BinaryValue binary) {
        // The value gets the cell's place before it is stored.
        binary.row = getRow();
        binary.column = column;
        binary.sheet = owner.getIndex();
        store(5, binary);
    }

    void store(int type, Object v) {
        RowData d = data();
        // The old string or binary value is removed first so it is not left in its store.
        release(d);
        value.type = type;
        value.value = v;
        d.setValue(position, value, 4);
        // Read back so value matches what the row now holds.
        d.readValue(position, value, 4);
        row.sheet.clearCache();
    }

    /** Gives back the string or binary value the cell held. */
    private void release(RowData d) {
        int type = d.getType(position);
        if (type == 4) {
            d.strings.remove(d.getValueKey(position));
        } else if (type == 5) {
            d.values.remove(d.getValueKey(position));
        }
    }

    /** Sets a string value. */
    public void putValue(String text) {
        if (text == null) {
            // Null clears the value (type 0) rather than storing an empty text.
            store(0, null);
        } else {
            store(4, text);
        }
    }

    /** The value: Double, Boolean, String (text or error) or, for a formula, its last result. */
    public Object getValue() {
        return valueOf(value.type, value.value);
    }

    static Object valueOf(int type, Object v) {
        switch (type) {
            case 3:
                // An error code that is not found is shown as ERROR_TEXTS[2].
                return errorText(((Number) v).intValue());
            case 4:
                return ((FormulaValue) v).text;
            case 5:
                BinaryValue b = (BinaryValue) v;
                // A formula gives its last result; other binary values give their text.
                return b.isFormula() ? b.value : b.text;
            case 6:
                return ((Number) v).doubleValue();
            default:
                return v;
        }
    }

    static String errorText(int code) {
        int i = Formula.errorIndex(code);
        return Formula.ERROR_TEXTS[i < 0 ? 2 : i];
    }

    public double getDoubleValue() {
        Object v = getValue();
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            // Booleans read as 1 or 0 and null as 0; text is parsed after trimming, so " 3.5 " is
            // 3.5, and other text throws.
            return (Boolean) v ? 1 : 0;
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new CellOperationException(6, "The cell's value is not a number.");
        }
    }

    public boolean getBooleanValue() {
        Object v = getValue();
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        // Only text equal to TRUE in any case reads as true; null reads as false.
        return v != null && "TRUE".equalsIgnoreCase(v.toString());
    }

    /** The error text when the value is an error (#DIV/0! ...), else null. */
    public String getError() {
        Object v = getValue();
        // Text equal to an error text counts as an error even when stored as a string.
        if (value.type == 3 || v instanceof String && isErrorText((String) v)) {
            return (String) v;
        }
        return null;
    }

    static boolean isErrorText(String s) {
        return Arrays.asList(Formula.ERROR_TEXTS).contains(s);
    }

    public boolean isRichText() {
        return value.type == 4 && ((FormulaValue) value.value).isRichText();
    }

    /** The formatted runs of a rich text value, or null. */
    public ArrayList getCharacters() {
        if (!isRichText()) {
            return null;
        }
        RichTextCell text = (RichTextCell) value.value;
        ArrayList runs = new ArrayList();
        for (Object run : text.getRuns(row.sheet.getWorkbook(), text.text.length(), getStyle().getFont())) {
            runs.add(run);
        }
        return runs;
    }

    @Override
    public ArrayList getRichTextRuns() {
        return getCharacters();
    }

    /** The value as text without its number format. */
    public String getStringValue() {
        Object v = getValue();
        // Numbers are written in General form, not with the cell's format.
        return v == null ? "" : v instanceof Double ? NumberFormatter.format(null, (Double) v, null, true, null)
                : v.toString();
    }

    /** The value as shown: formatted with the cell's number format. */
    public String getDisplayString() {
        return formatValue(getValue(), null, getStyle(), owner, false);
    }

    public String getDisplayText() {
        return getDisplayString();
    }

    @Override
    public String getText() {
        return getDisplayString();
    }

    /**
     * Formats a value with a style's number format (its custom code, else the built-in one). With general, numbers
     * are shown in General format. The paint list is the measuring context of the caller and is not needed.
     */
    public static String formatValue(Object raw, PaintList paints, XfStyle style, Worksheet sheet, boolean general) {
        if (raw == null) {
            return "";
        }
        if (!(raw instanceof Number)) {
            if (raw instanceof Boolean) {
                return (Boolean) raw ? "TRUE" : "FALSE";
            }
            String text = raw.toString();
            String code = style == null ? null : formatCode(style, sheet);
            if (code != null) {
                // The -1 limit keeps empty sections, so "0;-0;0;@" has four; only a fourth section
                // with @ formats text, with quotes removed.
                String[] sections = code.split(";", -1);
                if (sections.length > 3 && sections[3].contains("@")) {
                    return sections[3].replace("@", text).replace("\"", "");
                }
            }
            return text;
        }
        // With general the style's format is ignored.
        String code = general || style == null ? null : formatCode(style, sheet);
        return NumberFormatter.format(sheet == null ? null : sheet.getSettings().getNumberFormats(),
                ((Number) raw).doubleValue(), code, code == null, null);
    }

    static String formatCode(XfStyle style, Worksheet sheet) {
        String custom = style.getCustomFormat();
        // A custom code wins over the built-in format index.
        if (custom != null && !custom.isEmpty()) {
            return custom;
        }
        return sheet == null ? null : sheet.workbook.getNumberFormat(style.getNumberFormat());
    }

    /** A key of a cell of a workbook for file names: the sheet's id and the cell's name, such as 1_B3. */
    static String getCellKey(int sheetId, int row, int column) {
        return sheetId + "_" + GridCells.cellIndexToName(row, column);
    }

    /**
     * The size in pixels of the shown text in the style's font, in a box of the width and height: its widest line
     * and the height of its lines (1.2 times the font size). Wrapped text is broken where it stops fitting the box
     * along the text: its height for text turned a quarter, else its width.
     */
    public com.aspose.gridweb.internal.system.drawing.Size measureText(int width, int height, XfStyle style) {
        UnitConverter converter = new UnitConverter(96.0F);
        FontInfo font = style.getFontInfo();
        // Text turned 90 degrees either way wraps against the height.
        int limit = Math.abs(style.getRotation()) == 90 ? height : width;
        int widest = 0;
        int lines = 0;
        for (String line : getDisplayString().split("\n", -1)) {
            String rest = line;
            do {
                String[] parts = style.isTextWrapped() && limit > 0 ? converter.split(font, rest, limit) : null;
                // A piece with nothing that fits is measured whole, so the loop always ends.
                boolean whole = parts == null || parts[0].isEmpty();
                widest = Math.max(widest, converter.measureRun(font, whole ? rest : parts[0]));
                lines++;
                rest = whole ? "" : parts[1];
            } while (!rest.isEmpty());
        }
        // Lines are 1.2 times the font size in points, made pixels at 96 per inch: 3 lines of 10
        // points are 3 * 10 * 1.2 * 96 / 72 = 48 pixels.
        return new com.aspose.gridweb.internal.system.drawing.Size(widest, (int) Math.ceil(lines * font.getSize() * 1.2 * 96 / 72));
    }
}
