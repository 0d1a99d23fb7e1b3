package com.aspose.gridweb;

/**
 * Converts values between the cell model, the formula engine and the chart model.
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    /**
     * A cell value (type 0 blank, 1 number, 2 boolean, 3 error text, 4 string, 5 formula with its cached result,
     * 6 integer) as an array item of the formula engine.
     */
    static ArrayItem convert(int type, Object data) {
        switch (type) {
            case 1:
            case 6:
                return new ArrayDoubleItem(((Number) data).doubleValue());
            case 2:
                return new ArrayBoolItem(Boolean.TRUE.equals(data));
            case 3:
                return ArrayErrorItem.fromText(String.valueOf(data));
            case 4:
                return new ArrayStringItem(data instanceof FormulaValue ? ((FormulaValue) data).text : String.valueOf(data));
            case 5:
                BinaryValue formula = (BinaryValue) data;
                return formula.valueType == 5 ? EmptyValue.instance : convert(formula.valueType, formula.value);
            default:
                return EmptyValue.instance;
        }
    }

    /** A cell value as a constant node of the chart formulas: number, boolean, error code, text, or empty. */
    static Formula toFormula(int type, Object value) {
        switch (type) {
            case 1:
            case 6:
                return Formula.of(((Number) value).doubleValue());
            case 2:
                return Formula.of(Boolean.TRUE.equals(value));
            case 3:
                return Formula.error(((Number) value).byteValue());
            case 4:
                return Formula.of(value instanceof FormulaValue ? ((FormulaValue) value).text : String.valueOf(value));
            default:
                return Constants.EMPTY;
        }
    }

    /** A colour as a frame's colour mode: 0 automatic (no colour), else the ARGB value. */
    static int toColorValue(Color color) {
        return color == null || color.isEmpty() ? 0 : color.toArgb();
    }

    // The axis enumerations of AxisSpec and SeriesOptions share their codes, so these pass them on as they are.

    /** A time unit: 1 days, 2 months, 3 years. */
    static int f(int unit) {
        return unit;
    }

    /** A category axis type: 0 automatic, 1 text, 2 date. */
    static int h(int type) {
        return type;
    }

    /** A tick mark type: 0 cross, 1 inside, 2 none, 3 outside. */
    static int q(int type) {
        return type;
    }

    /** A tick label position: 0 high, 1 low, 2 next to the axis, 3 none. */
    static int p(int position) {
        return position;
    }

    /** A tick label spacing kind. */
    static int g(int kind) {
        return kind;
    }

    /** A display unit: 0 none, 1 hundreds .. 9 trillions, -11 custom. */
    static int a(int unit) {
        return unit;
    }
}
