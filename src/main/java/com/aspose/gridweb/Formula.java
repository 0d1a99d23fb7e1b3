package com.aspose.gridweb;

/**
 * A formula expression node that computes a value, and a constant value node (number as Double, String, Boolean,
 * error code as Byte, null for empty, Object[][] for arrays). A node bound to a holder computes the holder's value
 * (the input cells of what-if tables). The colour members keep a colour read with the node (automatic, indexed 3,
 * rgb 2, theme 4, tint) where the readers store one.
 */
public class Formula {
    static final byte ERROR_NULL = 0x00;
    static final byte ERROR_DIV0 = 0x07;
    static final byte ERROR_VALUE = 0x0F;
    static final byte ERROR_REF = 0x17;
    static final byte ERROR_NAME = 0x1D;
    static final byte ERROR_NUM = 0x24;
    static final byte ERROR_NA = 0x2A;
    /** The error codes and, at the same places, their texts; #GETTING_DATA (0x2B) is written, never read. */
    static final byte[] ERROR_CODES = {ERROR_NULL, ERROR_DIV0, ERROR_VALUE, ERROR_REF, ERROR_NAME, ERROR_NUM, ERROR_NA, 0x2B};
    /**
     * Kept parallel to ERROR_CODES. The last entry is also the text that errorText gives an
     * unknown code.
     */
    static final String[] ERROR_TEXTS = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A", "#GETTING_DATA"};

    private Object value;
    private ValueHolder binding;
    /**
     * A new node is dependent and computes on every call; only setDependent(false) turns on
     * caching.
     */
    private boolean dependent = true;
    private Formula cached;

    private boolean automatic;
    private int colorType;
    private int color;
    private double tint;

    public Formula() {
    }

    /** A colour node, automatic or not. */
    public Formula(boolean automatic) {
        this.automatic = automatic;
    }

    /** A constant value node. */
    static Formula of(Object value) {
        Formula node = new Formula();
        // Numbers other than Double become Double, so Integer 3 becomes 3.0. A Byte stays a Byte,
        // since a Byte value means an error code.
        node.value = value instanceof Number && !(value instanceof Double) && !(value instanceof Byte)
            ? ((Number) value).doubleValue() : value;
        return node;
    }

    static Formula error(byte code) {
        return of(code);
    }

    /** 0 value, 11 reference, 12 name, 13 operator, 14 tokens, 15 function call. */
    int getType() {
        return 0;
    }

    Object getValue() {
        return value;
    }

    void bind(ValueHolder holder) {
        binding = holder;
        // A new binding clears the cached result so the cache cannot outlive the input it came
        // from.
        cached = null;
    }

    ValueHolder getBinding() {
        return binding;
    }

    /** A node that depends on no bound input keeps its first result. */
    void setDependent(boolean value) {
        dependent = value;
        cached = null;
    }

    /** Computes the node: a value node, or a reference node (FormulaResult) for references. */
    Formula compute(ChartContext context) {
        // A holder's value overrides the node. A holder with no value falls through to the node's
        // own computation.
        if (binding != null && binding.value != null) {
            return binding.value;
        }
        // The cache is used only for a node that is not dependent; bind and setDependent clear it.
        if (!dependent && cached != null) {
            return cached;
        }
        Formula result = computeValue(context);
        if (!dependent) {
            cached = result;
        }
        return result;
    }

    protected Formula computeValue(ChartContext context) {
        return this;
    }

    /** The plain value of a computed node: references give their first cell, arrays their first item. */
    static Object valueOf(Formula node, ChartContext context) {
        if (node instanceof FormulaResult) {
            return ((FormulaResult) node).getSingleValue(context);
        }
        Object v = node.value;
        if (v instanceof Object[][]) {
            Object[][] rows = (Object[][]) v;
            // An empty array, or an empty first row, gives null.
            return rows.length > 0 && rows[0].length > 0 ? rows[0][0] : null;
        }
        return v;
    }

    static boolean isError(Object value) {
        return value instanceof Byte;
    }

    /** The number a value converts to, or an error code (Byte) when it does not. */
    static Object toNumber(Object value) {
        if (value == null) {
            // Empty counts as 0.
            return 0d;
        }
        // An error code passes through unchanged, so callers must test isError before using the
        // result as a Double.
        if (value instanceof Double || value instanceof Byte) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1d : 0d;
        }
        String text = value.toString().trim();
        try {
            // " 50% " trims to "50%" and gives 0.5. Text that does not parse gives #VALUE!.
            if (text.endsWith("%")) {
                return Double.parseDouble(text.substring(0, text.length() - 1).trim()) / 100;
            }
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return ERROR_VALUE;
        }
    }

    static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "TRUE" : "FALSE";
        }
        if (value instanceof Number && !(value instanceof Byte)) {
            double d = ((Number) value).doubleValue();
            // Whole numbers below 1e15 print with no decimals, so 3.0 gives "3". Infinity fails
            // the size test and NaN fails the equality, so both reach the check below.
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return errorText(ERROR_NUM);
            }
            // Other numbers keep 15 significant digits, so 0.1 + 0.2 gives "0.3".
            return new java.math.BigDecimal(d).round(new java.math.MathContext(15)).stripTrailingZeros().toPlainString();
        }
        if (value instanceof Byte) {
            return errorText((Byte) value);
        }
        return value.toString();
    }

    /** The text of an error code; #GETTING_DATA for a code that names no error. */
    public static String errorText(byte code) {
        int i = errorIndex(code);
        return ERROR_TEXTS[i < 0 ? ERROR_TEXTS.length - 1 : i];
    }

    /** The place of an error code in ERROR_CODES, or -1. */
    public static int errorIndex(int code) {
        for (int i = 0; i < ERROR_CODES.length; i++) {
            if (ERROR_CODES[i] == code) {
                return i;
            }
        }
        return -1;
    }

    /** The error code of an error literal (in any case), or -1. */
    static int errorCode(String text) {
        // The loop stops before the last text, so "#GETTING_DATA" is never parsed. Case is
        // ignored, so "#n/a" gives 0x2A.
        for (int i = 0; i < ERROR_TEXTS.length - 1; i++) {
            if (ERROR_TEXTS[i].equalsIgnoreCase(text)) {
                return ERROR_CODES[i];
            }
        }
        return -1;
    }

    /** The boolean a value converts to, or an error code. */
    static Object toBoolean(Object value) {
        if (value == null) {
            return Boolean.FALSE;
        }
        if (value instanceof Boolean || value instanceof Byte) {
            return value;
        }
        if (value instanceof Number) {
            // Any nonzero number is true, NaN included.
            return ((Number) value).doubleValue() != 0;
        }
        String text = value.toString();
        if ("TRUE".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("FALSE".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        return ERROR_VALUE;
    }

    /** Excel's order of values: numbers, then text (ignoring case), then booleans; empty counts as 0 or "". */
    static int compare(Object a, Object b) {
        if (a == null) {
            // Empty takes the empty value of the other side's kind. Null against "a" compares as
            // "" against "a"; two nulls compare as 0 and 0, which is equal.
            a = b instanceof String ? "" : b instanceof Boolean ? Boolean.FALSE : (Object) 0d;
        }
        if (b == null) {
            b = a instanceof String ? "" : a instanceof Boolean ? Boolean.FALSE : (Object) 0d;
        }
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            // Different kinds order by rank alone, so any number sorts below any text. Error codes
            // are Numbers, so they rank and compare as numbers.
            return ra - rb;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        // Text compares without case, so "a" and "A" are equal.
        return a.toString().compareToIgnoreCase(b.toString());
    }

    private static int rank(Object value) {
        return value instanceof Number ? 0 : value instanceof Boolean ? 2 : 1;
    }

    public void setAutomatic(boolean value) {
        automatic = value;
    }

    public void setColor(int type, int value) {
        colorType = type;
        color = value;
        // Setting a colour makes the node no longer automatic.
        automatic = false;
    }

    public void setTint(double value) {
        tint = value;
    }

    public void copyFrom(Formula source) {
        // Copies the value and colour only. The binding, the dependent flag and the cached result
        // stay as they are.
        value = source.value;
        automatic = source.automatic;
        colorType = source.colorType;
        color = source.color;
        tint = source.tint;
    }
}
