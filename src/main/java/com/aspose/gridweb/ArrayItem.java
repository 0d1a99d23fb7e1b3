package com.aspose.gridweb;

/**
 * A value of a formula or an array constant: 1 number, 2 string, 3 boolean, 4 error, 5 empty.
 */
public abstract class ArrayItem {
    public abstract int getType();

    public boolean isNumeric() {
        return getType() == 1;
    }

    /** The truth of the value as a condition: TRUE, or a number other than zero. */
    public ArrayBoolItem evaluate(ChartContext context) {
        switch (getType()) {
            case 1:
                return new ArrayBoolItem(((ArrayDoubleItem) this).getValue() != 0);
            case 3:
                return (ArrayBoolItem) this;
            default:
                return new ArrayBoolItem(false);
        }
    }

    /** Describes the item for messages. */
    public void describe(StringBuilder sb, FormulaTextWriter writer) {
        sb.append(getClass().getSimpleName()).append(" of type ").append(getType());
    }
}
