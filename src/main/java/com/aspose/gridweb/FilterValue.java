package com.aspose.gridweb;

import java.util.Locale;

/**
 * A condition of a custom filter: an operator (0 less or equal, 1 less, 2 equal, 3 greater, 4 not equal, 5 greater
 * or equal, 6 none, 7 begins with, 8 ends with, 9 contains, 10 does not contain) with a value, and an upper bound
 * for a value filter between two numbers.
 */
public class FilterValue {
    private int operator = 2;
    private Object value;
    private Object secondValue;

    public FilterValue() {
        this(null);
    }

    public FilterValue(FilterColumn column) {
    }

    public void setOperator(int value) {
        operator = value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setSecondValue(Object value) {
        secondValue = value;
    }

    /** Whether a cell value meets the condition. */
    boolean matches(Object cell) {
        if (secondValue != null && cell instanceof Number) {
            double d = ((Number) cell).doubleValue();
            Object low = Formula.toNumber(value);
            Object high = Formula.toNumber(secondValue);
            return low instanceof Double && high instanceof Double && d >= (Double) low && d <= (Double) high;
        }
        String text = cell == null ? "" : Formula.toText(cell).toLowerCase(Locale.ROOT);
        String wanted = value == null ? "" : Formula.toText(value).toLowerCase(Locale.ROOT);
        switch (operator) {
            case 6:
                return true;
            case 7:
                return text.startsWith(wanted);
            case 8:
                return text.endsWith(wanted);
            case 9:
                return text.contains(wanted);
            case 10:
                return !text.contains(wanted);
            default:
                break;
        }
        String[] ops = {"<=", "<", "=", ">", "<>", ">="};
        Object criteria = value instanceof String ? ops[operator] + value : value;
        if (!(criteria instanceof String)) {
            int r = cell == null ? -1 : Formula.compare(cell, criteria);
            switch (operator) {
                case 0:
                    return cell != null && r <= 0;
                case 1:
                    return cell != null && r < 0;
                case 3:
                    return cell != null && r > 0;
                case 4:
                    return r != 0;
                case 5:
                    return cell != null && r >= 0;
                default:
                    return cell != null && r == 0;
            }
        }
        return FunctionInfo.matches(cell, criteria);
    }
}
