package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A cell of a sheet: a view of the cell record at a position of a row, with its value (read into
 * {@link #value}), its style and its formula, and the edits on them.
 */
public class Cell4 extends CellItem4 {
    private static final String[] ERRORS = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};
    private static final int[] ERROR_CODES = {0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A};

    final Row row;
    int position;
    final int column;
    /** The cell's record as read (column, style, type and value); content is the same record. */
    final ArgInfo value;
    final ArgInfo content;

    public Cell4(Row row, int position) {
        this(row, position, row.data.readValue(position, new ArgInfo(), 7), true);
    }

    /** A cell whose record has been read already; unless owned, the record is copied. */
    public Cell4(Row row, int position, ArgInfo record, boolean owned) {
        this.row = row;
        this.position = position;
        this.value = owned ? record : new ArgInfo(record);
        this.content = this.value;
        this.column = this.value.column;
        this.owner = row.sheet.sheet;
    }

    RowData data() {
        row.prepare();
        RowData d = row.data;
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
    public CellStyle3 getStyle() {
        return row.sheet.getWorkbook().getStyle(resolveStyleIndex());
    }

    /** A copy of the cell's style to change and set back with {@link #setStyle}. */
    public CellStyle3 getStyleForUpdate() {
        Style copy = new Style(row.sheet.getWorkbook());
        copy.copyFrom(getStyle());
        return copy;
    }

    public void setStyle(CellStyle3 style) {
        setStyleIndex(row.sheet.getWorkbook().add(style));
    }

    /** Sets the style; with keepFormat the cell's number format stays. */
    public void applyStyle(CellStyle3 style, boolean keepFormat) {
        if (keepFormat) {
            CellStyle3 current = getStyle();
            CellStyle3 copy = new Style(row.sheet.getWorkbook());
            copy.copyFrom(style);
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
        applyConditionalFormatting(conditional, true);
        return new CellStyleInfo(getDisplayString(), conditional.style, conditional);
    }

    /** Computes a cell's conditional formats: the style it ends with, the visual renderers, and whether any
     * rule applied. copyStyle keeps the cell's own style unchanged. */
    public static void applyConditionalFormatting(ConditionalFormatData data, boolean copyStyle) {
        if (data.style == null) {
            data.style = data.cell != null ? data.cell.getStyle()
                    : data.cells.getWorkbook().getStyle(data.cells.getColumnStyle(data.column));
        }
        data.copyStyle = copyStyle;
        FormatResult result = ConditionalStyleMerger.resolve(data);
        data.style = result.resultStyle;
        if (result.visualStyles != null) {
            data.renderers.putAll(result.visualStyles);
        }
        data.applied = result.conditionalStyle != null || !data.renderers.isEmpty();
    }

    /** The style a cell record of a row is shown with. */
    public static CellStyle3 getStyleOf(SheetData sheet, RowData row, int position) {
        int style = row.readValue(position, new ArgInfo(), 2).style;
        if (style < 0) {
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
        return "=" + new FormulaTextWriter(owner, 0).parseToString(b.formula, 0, b.formula.length);
    }

    /** Sets a binary value or formula. */
    public void setValue(BinaryValue binary) {
        binary.row = getRow();
        binary.column = column;
        store(5, binary);
    }

    void store(int type, Object v) {
        RowData d = data();
        release(d);
        value.type = type;
        value.value = v;
        d.setValue(position, value, 4);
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
                return errorText(((Number) v).intValue());
            case 4:
                return ((FormulaValue) v).text;
            case 5:
                BinaryValue b = (BinaryValue) v;
                return b.isFormula() ? b.value : b.text;
            case 6:
                return ((Number) v).doubleValue();
            default:
                return v;
        }
    }

    static String errorText(int code) {
        for (int i = 0; i < ERROR_CODES.length; i++) {
            if (ERROR_CODES[i] == code) {
                return ERRORS[i];
            }
        }
        return ERRORS[2];
    }

    public double getDoubleValue() {
        Object v = getValue();
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new CellException2(6, "The cell's value is not a number.");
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
        return v != null && "TRUE".equalsIgnoreCase(v.toString());
    }

    /** The error text when the value is an error (#DIV/0! ...), else null. */
    public String getError() {
        Object v = getValue();
        if (value.type == 3 || v instanceof String && isErrorText((String) v)) {
            return (String) v;
        }
        return null;
    }

    private static boolean isErrorText(String s) {
        for (String e : ERRORS) {
            if (e.equals(s)) {
                return true;
            }
        }
        return false;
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
        return v == null ? "" : v instanceof Double ? formatGeneral((Double) v) : v.toString();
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
    public static String formatValue(Object raw, PaintList paints, CellStyle3 style, Worksheet sheet, boolean general) {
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
                String[] sections = code.split(";", -1);
                if (sections.length > 3 && sections[3].contains("@")) {
                    return sections[3].replace("@", text).replace("\"", "");
                }
            }
            return text;
        }
        double number = ((Number) raw).doubleValue();
        String code = general || style == null ? null : formatCode(style, sheet);
        if (code == null || code.isEmpty() || code.equalsIgnoreCase("General")) {
            return formatGeneral(number);
        }
        return NumberFormat.format(number, code, sheet != null && sheet.workbook.getSettings().isDate1904());
    }

    private static String formatCode(CellStyle3 style, Worksheet sheet) {
        String custom = style.getCustomFormat();
        if (custom != null && !custom.isEmpty()) {
            return custom;
        }
        return sheet == null ? null : sheet.workbook.getNumberFormat(style.getNumberFormat());
    }

    /** A number as Excel's General format shows it: up to 11 significant digits. */
    static String formatGeneral(double number) {
        if (number == Math.rint(number) && Math.abs(number) < 1e11) {
            return Long.toString((long) number);
        }
        double abs = Math.abs(number);
        if (abs >= 1e11 || abs < 1e-9) {
            return String.format(Locale.ROOT, "%.5E", number).replaceAll("\\.?0+E", "E").replace("E+0", "E+")
                    .replace("E-0", "E-");
        }
        String s = new java.math.BigDecimal(number).round(new java.math.MathContext(10)).stripTrailingZeros()
                .toPlainString();
        return s;
    }

    /** Excel number format codes: sections for positive, negative, zero and text; digits, separators,
     * percent, exponents, dates and times, quoted and escaped literals. */
    static final class NumberFormat {
        private NumberFormat() {
        }

        static String format(double number, String code, boolean date1904) {
            String[] sections = splitSections(code);
            String section;
            double v = number;
            if (number < 0 && sections.length > 1) {
                section = sections[1];
                v = -number;
            } else if (number == 0 && sections.length > 2) {
                section = sections[2];
            } else {
                section = sections[0];
            }
            section = section.replaceAll("\\[(?!h\\]|hh\\]|m\\]|mm\\]|s\\]|ss\\])[^\\]]*\\]", "");
            if (isDate(section)) {
                return formatDate(v, section, date1904);
            }
            String out = formatNumber(v, section);
            return number < 0 && sections.length == 1 && !out.startsWith("-") ? "-" + out : out;
        }

        private static String[] splitSections(String code) {
            ArrayList<String> parts = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i < code.length(); i++) {
                char c = code.charAt(i);
                if (c == '"') {
                    quoted = !quoted;
                } else if (c == '\\' && i + 1 < code.length()) {
                    sb.append(c).append(code.charAt(++i));
                    continue;
                } else if (c == ';' && !quoted) {
                    parts.add(sb.toString());
                    sb.setLength(0);
                    continue;
                }
                sb.append(c);
            }
            parts.add(sb.toString());
            return parts.toArray(new String[0]);
        }

        private static boolean isDate(String section) {
            String s = section.replaceAll("\"[^\"]*\"", "").replaceAll("\\\\.", "").toLowerCase(Locale.ROOT);
            return s.matches(".*[ydhs].*") || s.matches(".*m.*") && !s.matches(".*[0#?].*");
        }

        private static String formatNumber(double v, String section) {
            boolean percent = section.indexOf('%') >= 0;
            if (percent) {
                v *= 100;
            }
            int e = section.toUpperCase(Locale.ROOT).indexOf("E+");
            if (e < 0) {
                e = section.toUpperCase(Locale.ROOT).indexOf("E-");
            }
            StringBuilder literal = new StringBuilder();
            StringBuilder pattern = new StringBuilder();
            StringBuilder out = new StringBuilder();
            boolean placed = false;
            for (int i = 0; i < section.length(); i++) {
                char c = section.charAt(i);
                if (c == '"') {
                    int end = section.indexOf('"', i + 1);
                    literal.append(section, i + 1, end < 0 ? section.length() : end);
                    i = end < 0 ? section.length() : end;
                } else if (c == '\\' && i + 1 < section.length()) {
                    literal.append(section.charAt(++i));
                } else if (c == '_' && i + 1 < section.length()) {
                    literal.append(' ');
                    i++;
                } else if (c == '*' && i + 1 < section.length()) {
                    i++;
                } else if ("0#?.,".indexOf(c) >= 0 || (e >= 0 && i >= e && i <= e + 1) || e >= 0 && i > e
                        && Character.isDigit(c)) {
                    if (!placed) {
                        out.append(literal);
                        literal.setLength(0);
                    }
                    pattern.append(c);
                    placed = true;
                } else {
                    literal.append(c);
                }
            }
            String digits = pattern.length() == 0 ? "" : e >= 0 ? scientific(v, pattern.toString()) : fixed(v,
                    pattern.toString());
            return out.append(digits).append(literal).toString();
        }

        private static String fixed(double v, String pattern) {
            String p = pattern;
            double scale = 1;
            while (p.endsWith(",")) {
                scale *= 1000;
                p = p.substring(0, p.length() - 1);
            }
            v /= scale;
            boolean grouping = p.indexOf(',') >= 0;
            p = p.replace(",", "");
            int dot = p.indexOf('.');
            String intPart = dot < 0 ? p : p.substring(0, dot);
            String fracPart = dot < 0 ? "" : p.substring(dot + 1);
            java.math.BigDecimal rounded = new java.math.BigDecimal(Math.abs(v)).setScale(fracPart.length(),
                    java.math.RoundingMode.HALF_UP);
            String plain = rounded.toPlainString();
            int pd = plain.indexOf('.');
            String ip = pd < 0 ? plain : plain.substring(0, pd);
            String fp = pd < 0 ? "" : plain.substring(pd + 1);
            int minInt = intPart.length() - intPart.replace("0", "").length();
            if (ip.equals("0") && minInt == 0) {
                ip = "";
            }
            while (ip.length() < minInt) {
                ip = "0" + ip;
            }
            if (grouping) {
                StringBuilder g = new StringBuilder();
                for (int i = 0; i < ip.length(); i++) {
                    if (i > 0 && (ip.length() - i) % 3 == 0) {
                        g.append(',');
                    }
                    g.append(ip.charAt(i));
                }
                ip = g.toString();
            }
            int minFrac = fracPart.length() - fracPart.replace("0", "").length();
            int keep = fp.length();
            while (keep > minFrac && fp.charAt(keep - 1) == '0') {
                keep--;
            }
            fp = fp.substring(0, keep);
            String s = dot < 0 || (fp.isEmpty() && fracPart.replace("#", "").isEmpty()) ? ip : ip + "." + fp;
            return v < 0 && rounded.signum() != 0 ? "-" + s : s;
        }

        private static String scientific(double v, String pattern) {
            String upper = pattern.toUpperCase(Locale.ROOT);
            int e = upper.indexOf('E');
            String mantissa = pattern.substring(0, e);
            int expDigits = Math.max(1, pattern.length() - e - 2);
            int dot = mantissa.indexOf('.');
            int frac = dot < 0 ? 0 : mantissa.length() - dot - 1;
            int exp = v == 0 ? 0 : (int) Math.floor(Math.log10(Math.abs(v)));
            double m = v == 0 ? 0 : v / Math.pow(10, exp);
            String ms = fixed(m, mantissa.replace(",", ""));
            if (ms.startsWith("10")) {
                exp++;
                ms = fixed(v / Math.pow(10, exp), mantissa.replace(",", ""));
            }
            String es = Integer.toString(Math.abs(exp));
            while (es.length() < expDigits) {
                es = "0" + es;
            }
            return ms + "E" + (exp < 0 ? "-" : "+") + es;
        }

        private static String formatDate(double serial, String section, boolean date1904) {
            long days = (long) Math.floor(serial);
            double fraction = serial - days;
            long seconds = Math.round(fraction * 86400);
            if (seconds == 86400) {
                days++;
                seconds = 0;
            }
            GregorianCalendar cal = new GregorianCalendar(date1904 ? 1904 : 1899, date1904 ? Calendar.JANUARY
                    : Calendar.DECEMBER, date1904 ? 1 : 31);
            cal.add(Calendar.DAY_OF_MONTH, (int) days - (!date1904 && days > 59 ? 1 : 0));
            boolean ampm = section.toUpperCase(Locale.ROOT).contains("AM/PM");
            StringBuilder out = new StringBuilder();
            String s = section;
            boolean lastWasHour = false;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                char lc = Character.toLowerCase(c);
                int run = 1;
                while (i + run < s.length() && Character.toLowerCase(s.charAt(i + run)) == lc) {
                    run++;
                }
                if (c == '"') {
                    int end = s.indexOf('"', i + 1);
                    out.append(s, i + 1, end < 0 ? s.length() : end);
                    i = end < 0 ? s.length() : end;
                    continue;
                }
                if (c == '\\' && i + 1 < s.length()) {
                    out.append(s.charAt(++i));
                    continue;
                }
                if (s.regionMatches(true, i, "AM/PM", 0, 5)) {
                    out.append(seconds >= 43200 ? "PM" : "AM");
                    i += 4;
                    continue;
                }
                switch (lc) {
                    case 'y':
                        int year = cal.get(Calendar.YEAR);
                        out.append(run <= 2 ? String.format("%02d", year % 100) : Integer.toString(year));
                        break;
                    case 'd':
                        if (run <= 2) {
                            out.append(pad(cal.get(Calendar.DAY_OF_MONTH), run));
                        } else {
                            String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, run == 3 ? Calendar.SHORT
                                    : Calendar.LONG, Locale.US);
                            out.append(day);
                        }
                        break;
                    case 'h':
                        long h = seconds / 3600;
                        if (ampm) {
                            h = h % 12 == 0 ? 12 : h % 12;
                        }
                        out.append(pad((int) h, run));
                        lastWasHour = true;
                        i += run - 1;
                        continue;
                    case 's':
                        out.append(pad((int) (seconds % 60), run));
                        break;
                    case 'm':
                        boolean minute = lastWasHour || s.substring(i + run).toLowerCase(Locale.ROOT).matches(
                                "^[^a-z]*s.*");
                        if (minute) {
                            out.append(pad((int) (seconds / 60 % 60), run));
                        } else if (run <= 2) {
                            out.append(pad(cal.get(Calendar.MONTH) + 1, run));
                        } else {
                            String month = cal.getDisplayName(Calendar.MONTH, run == 3 ? Calendar.SHORT
                                    : Calendar.LONG, Locale.US);
                            out.append(run == 5 ? month.substring(0, 1) : month);
                        }
                        break;
                    default:
                        out.append(c);
                        run = 1;
                }
                if ("ydsm".indexOf(lc) >= 0) {
                    lastWasHour = false;
                }
                i += run - 1;
            }
            return out.toString();
        }

        private static String pad(int v, int width) {
            String s = Integer.toString(v);
            return width >= 2 && s.length() < 2 ? "0" + s : s;
        }
    }
}
