package com.aspose.gridweb;

/**
 * A cell value record as the cell rows read and write it: column, style, value type and value; read back from
 * property records it also carries an id, a value type and a colour. Types: 0 blank, 1 number, 2 boolean, 3 error
 * code, 4 text, 5 formula (binary data), 6 integer.
 */
public class ArgInfo {
    short column;
    int style = -1;
    int styleIndex = -1;
    int type;
    Object value;
    /** The value as conditional formats read it (the same as value where both are set). */
    Object data;
    /** The cell's key in its sheet (row << 14 | column). */
    int index;
    int id;
    int valueType;
    Color color;

    public ArgInfo() {
    }

    /** A record for a column, or a property record with its id. */
    public ArgInfo(int key) {
        this.column = (short) key;
        this.id = key;
    }

    public ArgInfo(ArgInfo source) {
        copyFrom(source, 7);
    }

    /** Copies the parts of another record the mask names: 1 the column, 2 the style, 4 the value. */
    void copyFrom(ArgInfo source, int mask) {
        if ((mask & 1) != 0) {
            column = source.column;
            index = source.index;
            id = source.id;
        }
        if ((mask & 2) != 0) {
            style = source.style;
            styleIndex = source.styleIndex;
            color = source.color;
        }
        if ((mask & 4) != 0) {
            type = source.type;
            value = source.value;
            data = source.data;
            valueType = source.valueType;
        }
    }

    private Object current() {
        return value != null ? value : data;
    }

    /** The value, or for a formula its last result. */
    private Object result() {
        Object v = current();
        return v instanceof BinaryValue ? ((BinaryValue) v).value : v;
    }

    public Object getValue() {
        return current();
    }

    /** The kind of the value as Excel tells it: 0 boolean, 1 date, 2 error, 3 empty, 4 number, 5 text, 6 formula. */
    public int getValueType() {
        switch (type) {
            case 0:
                return 3;
            case 1:
                return current() instanceof Number ? 4 : 1;
            case 2:
                return current() instanceof Boolean ? 0 : 4;
            case 3:
                return 2;
            case 4:
                return 5;
            case 6:
                return 4;
            default:
                return 6;
        }
    }

    public boolean isBlank() {
        return type == 0 || current() == null;
    }

    public boolean isFormula() {
        return type == 5;
    }

    public boolean isNumeric() {
        return result() instanceof Number;
    }

    /**
     * The value as text: a number in General format (general) or with all its digits, with the locale's decimal
     * separator; other values as they are.
     */
    public String format(boolean general, java.util.Locale locale) {
        Object v = result();
        if (!(v instanceof Number)) {
            return v == null ? "" : v.toString();
        }
        double number = ((Number) v).doubleValue();
        char separator = java.text.DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
        if (general) {
            return NumberFormatter.format(null, number, null, true, null).replace('.', separator);
        }
        StringBuilder sb = new StringBuilder();
        NumberFormatter.append(number, sb, separator);
        return sb.toString();
    }

    public double getNumber() {
        Object v = result();
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    /**
     * Stores a value of a kind a cell keeps as is: null (blank), a boolean, a number, or with acceptText a string;
     * true then. Otherwise the value is stored with the type the caller must turn it into (1 for a date, 4 text)
     * and the result is false.
     */
    public boolean trySetValue(Object v, boolean acceptText) {
        if (v == null) {
            type = 0;
            value = null;
            return true;
        }
        if (v instanceof Boolean) {
            type = 2;
            value = v;
            return true;
        }
        if (v instanceof Number) {
            type = 1;
            value = ((Number) v).doubleValue();
            return true;
        }
        if (v instanceof String && acceptText) {
            type = 4;
            value = v;
            return true;
        }
        type = v instanceof DateTime ? 1 : 4;
        value = v;
        return false;
    }

    /** The value as stored, without looking at its type. */
    public Object getRawValue() {
        return result();
    }

    /** The text of an error value (#DIV/0! ...): the code an error cell keeps, or its text. */
    public String getErrorText() {
        Object v = result();
        if (v instanceof Number) {
            return Formula.errorText(((Number) v).byteValue());
        }
        return v != null ? v.toString() : "#VALUE!";
    }
}
