package com.aspose.gridweb;

/**
 * Converts values between the cell model and the formula engine.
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
}
